/*
 * Drives the test screen against the Spectrometer plugged in through UsbHost: connecting, reading
 * the device constants, taking the reference and leaving. JUnit makes a new instance per test, so
 * each test gets a fresh Spectrometer, while DataHolder, which outlives the tests, is reset before
 * each one. The device answers on another thread, so most checks wait with waitUntil rather than a
 * single looper idle.
 */
package com.example.hpos.presentation.testRight

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.model.TestRightDeviceConstants
import com.example.hpos.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.SerialDevice
import standin.Spectrometer
import standin.UsbHost
import java.time.Duration
import kotlin.math.roundToLong

@RunWith(RobolectricTestRunner::class)
class TestRightActivityTest {
    private val spectrometer = Spectrometer()

    @Before
    fun setUp() = resetDataHolder()

    private fun open() = Robolectric.buildActivity(TestRightActivity::class.java).setup().get()

    @Test
    fun withoutADeviceOrWithAnUnsupportedOneTheScreenCloses() {
        val alone = open()
        assertEquals("No Device is Connected", ShadowToast.getTextOfLatestToast())
        assertTrue(alone.isFinishing)

        // Even with permission granted, a device with other ids is refused and the screen
        // finishes.
        UsbHost.attach(SerialDevice(4292, 60000, "CP2102"), permitted = true)
        val other = open()
        assertEquals("Device Connected is not supported", ShadowToast.getTextOfLatestToast())
        assertTrue(other.isFinishing)
    }

    @Test
    fun grantedPermissionConnectsAt115200And8N1AndShowsTheReferencePage() {
        UsbHost.attach(spectrometer, permitted = false, userGrants = true)
        val activity = open()
        waitUntil { activity.page != null }

        assertEquals("SPEC0001", DataHolder.deviceSerialNumber)
        assertTrue(ViewModelProvider(activity)[TestRightViewModel::class.java].isServiceConnected)
        // The expected rate is what a whole-number divisor of 3,000,000 gives: 3,000,000 / 115,200
        // is 26 in integer division, and 3,000,000 / 26 is 115,384.
        assertEquals(3_000_000 / (3_000_000 / 115_200), spectrometer.baudRate)
        assertEquals("8N1", spectrometer.frameFormat)
        assertTrue(activity.page is TestRightExpReference)
    }

    @Test
    fun deniedPermissionIsReported() {
        UsbHost.attach(spectrometer, permitted = false, userGrants = false)
        val activity = open()

        assertEquals("permission denied for device", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onceAReferenceIsTakenTheSamplePageShowsAndUnpluggingIsReported() {
        // With a reference already taken, the screen opens straight on the sample page.
        DataHolder.isReferenceTaken = true
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = startTestScreen(spectrometer)
        assertTrue(activity.page is TestRightExpSample)

        UsbHost.detach(spectrometer)
        shadowOf(Looper.getMainLooper()).idle()
        // showedToast looks at every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast("Device is Disconnected"))
    }

    @Test
    fun theReferencePageReadsTheDeviceConstants() {
        startTestScreen(spectrometer)
        waitUntil { DataHolder.wavelengthToPixelArray.size == 3694 }

        assertEquals(listOf("read"), spectrometer.commands)
        with(spectrometer) {
            // The four constants arrive as the text of the device's a, b, c and d; index i of the
            // wavelength table is pixel i + 1, from wavelength(1) at index 0 to wavelength(3694)
            // at index 3693.
            assertEquals(TestRightDeviceConstants("$a", "$b", "$c", "$d"), DataHolder.deviceConstant)
            assertEquals(wavelength(1), DataHolder.wavelengthToPixelArray[0], 1e-9)
            assertEquals(wavelength(3694), DataHolder.wavelengthToPixelArray[3693], 1e-9)
        }
    }

    @Test
    fun settingTheReferenceRecordsTheLampSpectrumAndOpensTheSamplePage() {
        val activity = startTestScreen(spectrometer)
        pressSetReference(activity)
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("read"), spectrometer.commands)

        takeReference(activity, spectrometer)
        // Confirming sends exactly these four commands, in this order, after the read.
        assertEquals(listOf("read", "led2 50", "autoset", "run", "print"), spectrometer.commands)
        assertEquals("Reference taken successfully.", ShadowToast.getTextOfLatestToast())
        assertTrue(DataHolder.isReferenceTaken)
        assertEquals(3694, DataHolder.intensityReferenceArray.size)
        // Index 0 is the last pixel.
        assertEquals(spectrometer.lamp(spectrometer.wavelength(3694)).roundToLong().toDouble(), DataHolder.intensityReferenceArray[0], 0.0)
        assertEquals(spectrometer.lamp(spectrometer.wavelength(1)).roundToLong().toDouble(), DataHolder.intensityReferenceArray[3693], 0.0)
    }

    @Test
    fun aFailedTransferAsksToTryTheStepAgain() {
        val activity = startTestScreen(spectrometer)
        pressSetReference(activity)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        waitUntil { spectrometer.commands.lastOrNull() == "run" }
        // The next write after run fails, which must leave the reference untaken, re-enable the
        // button and keep the reference page.
        spectrometer.failNextWrite = true

        waitUntil { ShadowToast.getTextOfLatestToast() == "Please Try Again this step" }
        waitUntil { activity.view<View>(R.id.btn_set_reference).isEnabled }
        assertFalse(DataHolder.isReferenceTaken)
        assertTrue(activity.page is TestRightExpReference)
    }

    @Test
    fun leavingWithinASecondCancelsTheRequestForTheConstants() {
        val screen = buildTestScreen(spectrometer)
        // buildTestScreen only runs what is already due, so a request posted with a delay is still
        // pending when the screen is destroyed; two seconds of clock afterwards must send nothing.
        screen.pause().stop().destroy()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(emptyList<String>(), spectrometer.commands)
    }

    @Test
    fun leavingClosesThePortWithoutAUsbError() {
        // Reader threads are told apart by name; those alive before the screen was built are left
        // out, so exactly one new reader belongs to this screen.
        fun readers() = Thread.getAllStackTraces().keys.filter { it.name == "SerialInputOutputManager" }.toSet()
        val before = readers()
        val screen = buildTestScreen(spectrometer)
        val viewModel = ViewModelProvider(screen.get())[TestRightViewModel::class.java]
        waitUntil { DataHolder.wavelengthToPixelArray.size == 3694 }
        val reader = (readers() - before).single()

        screen.pause().stop().destroy()
        reader.join(10_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(reader.isAlive)
        // Closing the port on destroy must end the reader within ten seconds without posting a
        // value to errorTriggered.
        assertNull(viewModel.errorTriggered.value)
    }

    @Test
    fun aFailedReadOfTheConstantsAsksToTryAgain() {
        // The first read fails, so a retry toast appears and deviceConstant stays null.
        spectrometer.failNextRead = true
        startTestScreen(spectrometer)

        waitUntil { ShadowToast.getTextOfLatestToast() == "Please Try Again this step" }
        assertEquals(null, DataHolder.deviceConstant)
    }
}
