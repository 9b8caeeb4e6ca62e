/*
 * Stand-in for the Android host's part in USB, under Robolectric: plugging devices in and out,
 * the user's answer to a permission request, and the bound UsbService, which Robolectric doesn't
 * create. Used by the tests and the start command; the shadows are named in robolectric.properties.
 */
package standin

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import com.example.hpos.presentation.testRight.UsbService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.shadows.ShadowUsbManager

object UsbHost {
    private val attached = mutableMapOf<String, SerialDevice>()
    private var userGrants = true

    private val app get() = RuntimeEnvironment.getApplication()
    private val usbManager get() = app.getSystemService(Context.USB_SERVICE) as UsbManager

    /**
     * Plugs the device in. Without permission the app must ask; the user then grants it or not.
     * The system hands bindService the binder of a real UsbService.
     */
    fun attach(device: SerialDevice, permitted: Boolean = false, userGrants: Boolean = true) {
        this.userGrants = userGrants
        attached[device.usbDevice.deviceName] = device
        shadowOf(usbManager).addOrUpdateUsbDevice(device.usbDevice, permitted)
        val service = Robolectric.setupService(UsbService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, UsbService::class.java), service.onBind(Intent()))
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device.usbDevice))
    }

    fun detach(device: SerialDevice) {
        shadowOf(usbManager).removeUsbDevice(device.usbDevice)
        device.hangUp()
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device.usbDevice))
    }

    @Implements(UsbManager::class)
    class ShadowHostUsbManager : ShadowUsbManager() {
        /** No connection before permission, as on a device. */
        @Implementation
        override fun openDevice(device: UsbDevice): UsbDeviceConnection? {
            if (!hasPermission(device)) return null
            return super.openDevice(device).also {
                Shadow.extract<ShadowSerialConnection>(it).device = attached[device.deviceName]
            }
        }

        @Implementation
        fun requestPermission(device: UsbDevice, intent: PendingIntent) {
            if (userGrants) grantPermission(device)
            intent.send(app, 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, userGrants))
        }
    }

    /** Carries bulk and control transfers to and from the attached SerialDevice. */
    @Implements(UsbDeviceConnection::class)
    class ShadowSerialConnection : ShadowUsbDeviceConnection() {
        var device: SerialDevice? = null

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
            val device = device ?: return -1
            return if (endpoint.direction == UsbConstants.USB_DIR_OUT) device.fromHost(buffer, offset, length)
            else device.toHost(buffer, offset, length, timeout)
        }

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int) =
            bulkTransfer(endpoint, buffer, 0, length, timeout)

        @Implementation
        override fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int) =
            device?.control(request, value) ?: -1

        @Implementation
        fun close() {
            device?.hangUp()
            device = null
        }
    }
}
