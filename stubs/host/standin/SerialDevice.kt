/*
 * Stand-in for a USB-serial device, which these machines don't have: the USB side of a serial
 * chip as the Android host sees it (one interface, a bulk endpoint each way). Used by the tests
 * and the start command through UsbHost; Spectrometer answers the app's commands on it.
 */
package standin

import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

open class SerialDevice(vendorId: Int, productId: Int, serialNumber: String) {
    val usbDevice: UsbDevice = UsbDevice.Builder(
        "/dev/bus/usb/001/$serialNumber", vendorId, productId, 0, 0, 0, "maker", "serial", "1.0",
        arrayOf(UsbConfiguration(1, "serial", 0x80, 50).apply {
            setInterfaces(arrayOf(UsbInterface(0, 0, "serial", 255, 255, 255).apply {
                // Bulk (attributes 2) IN 0x81 and OUT 0x02, 64-byte packets.
                setEndpoints(arrayOf(UsbEndpoint(0x81, 2, 64, 0), UsbEndpoint(0x02, 2, 64, 0)))
            }))
        }),
        serialNumber, false, false, false, false, false
    ).build(object : IUsbSerialReader.Stub() {
        /** As on a device, only an app with the user's permission may read it. */
        override fun getSerial(packageName: String): String {
            val usbManager = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
            if (!usbManager.hasPermission(usbDevice)) throw SecurityException("No permission for the device")
            return serialNumber
        }
    })

    /** The next bulk transfer that way fails, as on a broken link. */
    @Volatile var failNextWrite = false
    @Volatile var failNextRead = false

    /** At most this many bytes of an answer reach the host in one bulk transfer (0: no limit), as a link may split them. */
    @Volatile var packetSize = 0

    /** Line settings the host set by FTDI's vendor requests: the rate its 3 MHz clock gives, and "8N1". */
    var baudRate = 0
    var frameFormat = ""

    private val toHost = LinkedBlockingQueue<ByteArray>()
    private var rest = ByteArray(0)

    /** Bytes the host wrote to the OUT endpoint. */
    protected open fun receive(bytes: ByteArray) {}

    /** Queues an answer for the host's next reads on the IN endpoint. */
    protected fun send(text: String) {
        toHost.put(text.toByteArray())
    }

    internal fun fromHost(buffer: ByteArray, offset: Int, length: Int): Int {
        if (failNextWrite) return (-1).also { failNextWrite = false }
        receive(buffer.copyOfRange(offset, offset + length))
        return length
    }

    /** Blocks as a bulk IN transfer does: -1 on a timeout, a failure or a hang-up. */
    internal fun toHost(buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
        if (rest.isEmpty()) {
            rest = (if (timeout > 0) toHost.poll(timeout.toLong(), TimeUnit.MILLISECONDS) else toHost.take()) ?: return -1
        }
        if (failNextRead) return (-1).also { failNextRead = false }
        if (rest === HANG_UP) return -1
        val count = minOf(length, rest.size, if (packetSize > 0) packetSize else length)
        rest.copyInto(buffer, offset, 0, count)
        rest = rest.copyOfRange(count, rest.size)
        return count
    }

    internal fun control(request: Int, value: Int): Int {
        when (request) {
            3 -> baudRate = 3_000_000 / value
            4 -> frameFormat = "${value and 0xff}${"NOEMS"[value shr 8 and 7]}${if (value shr 11 and 3 == 0) 1 else 2}"
        }
        return 0
    }

    /** The connection is closed or the device unplugged: a waiting read ends. */
    internal fun hangUp() {
        toHost.put(HANG_UP)
    }

    private companion object {
        val HANG_UP = ByteArray(0)
    }
}
