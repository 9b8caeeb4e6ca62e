package com.example.hpos.presentation.testRight

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.model.PatientData
import com.example.hpos.data.model.TestRightResultType
import com.example.hpos.data.model.TestType
import com.example.hpos.presentation.MainActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Spectrometer
import standin.Spectrometer.Companion.peaks
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TestRightSampleTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh device with an empty
     * commands list.
     */
    private val spectrometer = Spectrometer()

    /**
     * DataHolder's fields are static and outlive a single test, so they are reset before each one.
     */
    @Before
    fun setUp() = resetDataHolder()

    /**
     * Returns a screen that already has its reference, ready for runSample.
     */
    private fun referencedScreen(type: TestType): TestRightActivity =
        startTestScreen(spectrometer, type).also { takeReference(it, spectrometer) }

    /** The ids of the result views the results page shows. */
    private fun shownResults(activity: TestRightActivity) =
        listOf(R.id.result_normal, R.id.result_disease, R.id.result_trait, R.id.result_positive_borderline,
            R.id.result_negative_borderline, R.id.tv_recommended).filter { activity.view<View>(it).visibility == View.VISIBLE }

    private fun text(activity: TestRightActivity, id: Int) = activity.view<TextView>(id).text.toString()

    @Test
    fun submitChecksTheFieldsInOrderAndStoresAValidPatient() {
        // The reference is marked as taken without running one, so submitting the form sends no
        // command; the check near the end of this test relies on that.
        DataHolder.isReferenceTaken = true
        val activity = startTestScreen(spectrometer)
        // Gives null when the field has no error set.
        fun error(id: Int) = activity.view<TextInputLayout>(id).error?.toString()

        // With every field empty, only the name error is checked, since the fields are checked in
        // order.
        submitForm(activity, "", "", "")
        assertEquals(activity.getString(R.string.name_error), error(R.id.et_name))
        // Each of these characters in a name gives the second name error, even with a valid age
        // and gender.
        for (c in "|\\?*<\":>+[]'/") {
            submitForm(activity, "A${c}B", "30", "F")
            assertEquals(activity.getString(R.string.name_error_2), error(R.id.et_name))
        }
        submitForm(activity, "Ann", "", "")
        assertEquals(activity.getString(R.string.age_error), error(R.id.et_age))
        submitForm(activity, "Ann", "200", "")
        assertEquals(activity.getString(R.string.age_error_out_of_bound), error(R.id.et_age))
        // 200 is out of bounds, but 199 passes the age check, so the error moves on to gender.
        submitForm(activity, "Ann", "199", "")
        assertEquals(activity.getString(R.string.gender_error), error(R.id.dd_gender))
        activity.view<View>(R.id.et_gender_block).performClick()
        assertFalse(activity.view<TextInputLayout>(R.id.dd_gender).isErrorEnabled)

        // The spaces around the name are trimmed in the stored patient, and the result stays
        // UNDEFINED until a sample is run.
        submitForm(activity, " Ann ", "199", "F")
        val viewModel = ViewModelProvider(activity)[TestRightViewModel::class.java]
        assertEquals(PatientData("Ann", 199, "F", TestRightResultType.UNDEFINED), viewModel.patientDetails)
        // Declining the dialog starts no measurement.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(emptyList<String>(), spectrometer.commands)
    }

    @Test
    fun sickleCertSamplesAreClassifiedAndSaved() {
        val activity = referencedScreen(TestType.SICKLECERT)
        // The sample over the reference gives the absorbance peaks back, so the ratio is 0.2/1.0 =
        // 0.200 and the result is NORMAL.
        runSample(activity, spectrometer, peaks(1.0, 0.2))

        assertEquals(listOf("run", "print"), spectrometer.commands.takeLast(2))
        assertEquals(listOf(R.id.result_normal), shownResults(activity))
        val folder = File(DataHolder.appFolderPath)
        // The name is built from the test-type prefix, the device serial, the patient name and a
        // number that goes from 100 to 101 for the next sample.
        val csv = File(folder, "HPOSSC_SPEC0001_Ann_100.csv").readLines()
        assertEquals("\"NM\",\"CA\"", csv[0])
        val wavelengths = csv.drop(1).map { it.split(",")[0].trim('"').toDouble() }
        // The CSV covers about 350.1 to 750.9 nm, a window inside the device's 328–759 nm range.
        assertTrue(wavelengths.first() in 350.0..350.2 && wavelengths.last() in 750.8..751.0)
        // The highest absorbance is the 427 nm peak height of 1.0.
        assertEquals(1.0, csv.drop(1).maxOf { it.split(",")[1].trim('"').toDouble() }, 0.01)
        // The detailed file has 3695 lines, one more than the 3694 pixels.
        assertEquals(3695, File(folder, "detailed_HPOSSC_SPEC0001_Ann_100.csv").readLines().size)
        val log = File(folder, "log_SPEC0001_Ann_100.txt").readText()
        assertTrue(log.contains("Name = Ann\nAge = 30\nGender = F\n") && log.contains("Calculated Ratio = 0.200") && log.contains("Results = NORMAL"))

        // Next moves to another sample page without taking a new reference.
        activity.view<View>(R.id.iv_next).performClick()
        waitUntil { activity.page is TestRightExpSample }
        // The link splits the replies: "OK [0]\r" of the run, then "\n" alone.
        spectrometer.packetSize = 7
        runSample(activity, spectrometer, peaks(1.0, 0.4))
        // read, led2 50 and autoset are sent once; the run/print pairs are for the reference and
        // the two samples.
        assertEquals(listOf("read", "led2 50", "autoset", "run", "print", "run", "print", "run", "print"), spectrometer.commands)
        assertEquals(listOf(R.id.result_trait), shownResults(activity))
        assertTrue(File(folder, "log_SPEC0001_Ann_101.txt").readText().contains("Results = SICKLECELLTRAIT"))
    }

    @Test
    fun sickleFindShowsNegativeAndPositive() {
        val activity = referencedScreen(TestType.SICKLEFIND)
        // Under SICKLEFIND the normal view reads "Negative", and the file prefix is HPOSSF.
        runSample(activity, spectrometer, peaks(1.0, 0.2))
        assertEquals(listOf(R.id.result_normal), shownResults(activity))
        assertEquals("Negative", text(activity, R.id.result_normal))
        assertTrue(File(DataHolder.appFolderPath, "HPOSSF_SPEC0001_Ann_100.csv").exists())

        activity.view<View>(R.id.iv_next).performClick()
        waitUntil { activity.page is TestRightExpSample }
        runSample(activity, spectrometer, peaks(1.0, 0.6))
        assertEquals(listOf(R.id.result_disease), shownResults(activity))
        assertEquals("Positive", text(activity, R.id.result_disease))
    }

    @Test
    fun resultsPageShowsThePatientTheBorderlineAdviceAndGoesHome() {
        val activity = referencedScreen(TestType.SICKLECERT)
        // A 0.31 ratio with age 3 gives a negative borderline result and the age-specific advice,
        // whereas the 0.52 case below shows the general recommendation.
        runSample(activity, spectrometer, peaks(1.0, 0.31), age = "3")

        assertEquals(activity.getString(R.string.name_in_textview, "Ann"), text(activity, R.id.tv_name))
        assertEquals(activity.getString(R.string.age_in_textview, "3"), text(activity, R.id.tv_age))
        assertEquals(activity.getString(R.string.gender_in_textview, "F"), text(activity, R.id.tv_gender))
        assertEquals(listOf(R.id.result_negative_borderline, R.id.tv_recommended), shownResults(activity))
        assertEquals(activity.getString(R.string.recommended_age), text(activity, R.id.tv_recommended))

        // Home starts MainActivity.
        activity.view<View>(R.id.iv_home).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun positiveBorderlineShowsTheRecommendation() {
        val activity = referencedScreen(TestType.SICKLECERT)
        runSample(activity, spectrometer, peaks(1.0, 0.52))
        assertEquals(listOf(R.id.result_positive_borderline, R.id.tv_recommended), shownResults(activity))
        assertEquals(activity.getString(R.string.recommended), text(activity, R.id.tv_recommended))
    }

    @Test
    fun anUndefinedResultAsksToTestAgain() {
        val activity = referencedScreen(TestType.SICKLECERT)
        // With nothing in the holder, the sample matches the reference, so the result is undefined
        // and the screen stays on the sample page.
        runSample(activity, spectrometer, null)
        assertEquals("Please Test Again", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.page is TestRightExpSample)

        DataHolder.selectedTestType = TestType.SICKLEFIND
        // Under SICKLEFIND a 0.305 ratio also gives no defined result; the counter is 2, so each
        // of the two runs counted.
        runSample(activity, spectrometer, peaks(1.0, 0.305))
        assertTrue(activity.page is TestRightExpSample)
        assertEquals(2, DataHolder.sampleReadCounter)
    }

    @Test
    fun leavingBeforeTheResultIsShownCancelsIt() {
        // The controller is kept so the test can drive the lifecycle itself.
        val screen = buildTestScreen(spectrometer)
        val activity = screen.get()
        takeReference(activity, spectrometer)
        spectrometer.sample = peaks(1.0, 0.2)
        submitForm(activity, "Ann", "30", "F")
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Seven commands are read, led2, autoset and two run/print pairs, so the sample has been
        // printed.
        waitUntil { spectrometer.commands.size == 7 }
        // The sample is read; its result is due in a second, and the user leaves.
        val viewModel = ViewModelProvider(activity)[TestRightViewModel::class.java]
        val deadline = System.currentTimeMillis() + 30_000
        // The test waits, for at most 30 seconds, until all 3694 intensities are parsed, and then
        // waits briefly before leaving.
        while (viewModel.intensitySampleArray.size < 3694 && System.currentTimeMillis() < deadline) Thread.sleep(5)
        Thread.sleep(100)
        screen.pause().stop().destroy()

        // Running the main looper 2 seconds ahead lets any delayed post fire; the counter stays 0,
        // so no result was computed after the screen was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, DataHolder.sampleReadCounter)
    }

    @Test
    fun after9999SamplesTheNextTestStartsWithANewReference() {
        val activity = referencedScreen(TestType.SICKLECERT)
        runSample(activity, spectrometer, peaks(1.0, 0.6))
        assertEquals(listOf(R.id.result_disease), shownResults(activity))

        // A counter above 9999 makes Next go back to the reference page, which clears the counter
        // and the reference flag.
        DataHolder.sampleReadCounter = 10000
        activity.view<View>(R.id.iv_next).performClick()
        waitUntil { activity.page is TestRightExpReference }
        assertEquals(0, DataHolder.sampleReadCounter)
        assertFalse(DataHolder.isReferenceTaken)
    }
}
