/*
 * Checks the main screen: its two cards each record a test type in DataHolder and open the test
 * screen, and the first toolbar menu item shows a USB icon that follows whether the spectrometer
 * is plugged in. Devices are attached to UsbHost before or after setup, covering both the start-up
 * check and later attach and detach events.
 */
package com.example.hpos.presentation

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.model.TestType
import com.example.hpos.presentation.testRight.TestRightActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.SerialDevice
import standin.Spectrometer
import standin.UsbHost

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun usbIcon(activity: MainActivity): Int {
        // Idling the main looper first runs any pending menu update, so the icon read is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle()
        val icon = activity.requireViewById<Toolbar>(R.id.my_toolbar).menu.getItem(0).icon
        return shadowOf(icon).createdFromResId
    }

    @Test
    fun cardsOpenTheTestScreenWithTheirTestAndNoDeviceShowsTheOffIcon() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.drawable.ic_baseline_usb_off_24, usbIcon(main))

        main.requireViewById<android.view.View>(R.id.cv_item1).performClick()
        assertEquals(TestType.SICKLECERT, DataHolder.selectedTestType)
        // nextStartedActivity removes the intent it returns, so the check after the second click
        // sees only that click's start.
        assertEquals(TestRightActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        main.requireViewById<android.view.View>(R.id.cv_item2).performClick()
        assertEquals(TestType.SICKLEFIND, DataHolder.selectedTestType)
        assertEquals(TestRightActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun usbIconShowsTheSpectrometerAndFollowsDetachAndAttach() {
        val spectrometer = Spectrometer()
        UsbHost.attach(spectrometer)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.drawable.ic_baseline_usb_24, usbIcon(main))

        UsbHost.detach(spectrometer)
        assertEquals(R.drawable.ic_baseline_usb_off_24, usbIcon(main))
        UsbHost.attach(spectrometer)
        assertEquals(R.drawable.ic_baseline_usb_24, usbIcon(main))
    }

    @Test
    fun anotherSerialDeviceIsNotCompatible() {
        // A serial device with other ids and name must not be taken for the spectrometer.
        UsbHost.attach(SerialDevice(4292, 60000, "CP2102"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(R.drawable.ic_baseline_usb_off_24, usbIcon(main))
        assertEquals("Device Not Compatible", ShadowToast.getTextOfLatestToast())
    }
}
