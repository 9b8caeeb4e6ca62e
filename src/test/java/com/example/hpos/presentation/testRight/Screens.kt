package com.example.hpos.presentation.testRight

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.model.TestType
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.Spectrometer
import standin.UsbHost
import java.time.Duration

/** Runs the main looper, its clock going on, until the condition holds: the device answers on the I/O thread. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** DataHolder lives as long as the process, which here is every test. */
fun resetDataHolder() {
    DataHolder.deviceConstant = null
    DataHolder.isReferenceTaken = false
    DataHolder.sampleReadCounter = 0
    DataHolder.intensityReferenceArray.clear()
    DataHolder.wavelengthToPixelArray.clear()
    DataHolder.usbConnected.value = true
    DataHolder.isAppFolderCreated = false
    DataHolder.appFolderPath = ""
}

/** Plugs in the spectrometer with permission and opens the test screen of the given test. */
fun buildTestScreen(spectrometer: Spectrometer, type: TestType = TestType.SICKLECERT): ActivityController<TestRightActivity> {
    DataHolder.selectedTestType = type
    UsbHost.attach(spectrometer, permitted = true)
    val screen = Robolectric.buildActivity(TestRightActivity::class.java).setup()
    shadowOf(Looper.getMainLooper()).idle()
    return screen
}

fun startTestScreen(spectrometer: Spectrometer, type: TestType = TestType.SICKLECERT): TestRightActivity =
    buildTestScreen(spectrometer, type).get()

val TestRightActivity.page get() = supportFragmentManager.findFragmentById(R.id.fl_main)

fun <T : View> TestRightActivity.view(id: Int): T = page!!.requireView().requireViewById(id)

fun clickDialog(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Waits for the device constants, then presses Set reference. */
fun pressSetReference(activity: TestRightActivity) {
    waitUntil { DataHolder.wavelengthToPixelArray.size == 3694 && activity.view<View>(R.id.btn_set_reference).isEnabled }
    activity.view<View>(R.id.btn_set_reference).performClick()
}

/** Sets the reference through the reference page, as the user does. */
fun takeReference(activity: TestRightActivity, spectrometer: Spectrometer) {
    spectrometer.sample = null
    pressSetReference(activity)
    clickDialog(DialogInterface.BUTTON_POSITIVE)
    waitUntil { activity.page is TestRightExpSample }
}

fun submitForm(activity: TestRightActivity, name: String, age: String, gender: String) {
    activity.view<EditText>(R.id.et_name_block).setText(name)
    activity.view<EditText>(R.id.et_age_block).setText(age)
    activity.view<EditText>(R.id.et_gender_block).setText(gender)
    activity.view<View>(R.id.btn_submit).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Puts a sample of the given absorbance in the holder, fills the form and runs it to the next page. */
fun runSample(activity: TestRightActivity, spectrometer: Spectrometer, absorbance: ((Double) -> Double)?,
              name: String = "Ann", age: String = "30") {
    spectrometer.sample = absorbance
    val samplePage = activity.page
    submitForm(activity, name, age, "F")
    clickDialog(DialogInterface.BUTTON_POSITIVE)
    waitUntil { activity.page !== samplePage && activity.page!!.isResumed }
}
