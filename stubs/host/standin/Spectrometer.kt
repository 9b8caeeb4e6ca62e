/*
 * Stand-in for the USB spectrometer the app drives (an FTDI serial link, vendor 1027, product
 * 24597), which these machines don't have. It answers the commands of TestRightCommands from its
 * own calibration, lamp and sample holder; nothing is canned. Used by the tests and the start
 * command.
 */
package standin

import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.roundToLong

class Spectrometer(serialNumber: String = "SPEC0001") : SerialDevice(1027, 24597, serialNumber) {
    /** Calibration: the wavelength of pixel p (1..3694) is a·p³ + b·p² + c·p + d, 328–759 nm. */
    val a = 1.0e-10
    val b = -4.0e-6
    val c = 0.13
    val d = 328.0

    /** Absorbance at a wavelength of what is in the holder; null: nothing, as for the reference. */
    @Volatile var sample: ((Double) -> Double)? = null

    /** The commands received, in order. */
    val commands = mutableListOf<String>()

    private val pending = StringBuilder()
    private var frame: DoubleArray? = null

    fun wavelength(pixel: Int) = a * pixel.toDouble().pow(3) + b * pixel.toDouble().pow(2) + c * pixel + d

    /** The lamp's counts at a wavelength with nothing in the holder. */
    fun lamp(wavelength: Double) = 1000 + 40000 * exp(-((wavelength - 560) / 250).pow(2))

    override fun receive(bytes: ByteArray) {
        pending.append(String(bytes))
        var end = pending.indexOf('\r')
        while (end >= 0) {
            val command = pending.substring(0, end).trim()
            pending.delete(0, end + 1)
            if (command.isNotEmpty()) answer(command)
            end = pending.indexOf('\r')
        }
    }

    private fun answer(command: String) {
        commands += command
        send(when {
            command == "read" -> "$a,$b,$c,$d,\r\nOK\r\n"
            command == "autoset" || command.matches(Regex("led2 \\d+")) -> "OK\r\n"
            command == "run" -> {
                val absorbance = sample
                frame = DoubleArray(3694) { wavelength(it + 1).let { nm -> lamp(nm) * 10.0.pow(-(absorbance?.invoke(nm) ?: 0.0)) } }
                "OK [0]\r\n"
            }
            // Read out from the last pixel to the first, one line per pixel.
            command == "print" && frame != null ->
                frame!!.indices.reversed().mapIndexed { n, p -> "Buf$n:${frame!![p].roundToLong()}\r\n" }.joinToString("") + "OK [0]\r\n"
            else -> "ERR $command\r\n"
        })
    }

    companion object {
        /** An absorbance spectrum with peaks of the given heights at 427 and 555 nm. */
        fun peaks(at427: Double, at555: Double): (Double) -> Double =
            { at427 * exp(-((it - 427) / 12).pow(2)) + at555 * exp(-((it - 555) / 12).pow(2)) }
    }
}
