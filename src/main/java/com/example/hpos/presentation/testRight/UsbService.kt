/*
 * A bound Android service that owns one USB serial port. Clients get the instance through
 * UsbServiceBinder.getService after binding. connect opens the driver's first port at 115200 baud
 * with 8 data bits, 1 stop bit and no parity, then starts a SerialInputOutputManager whose
 * callbacks forward received bytes and reader errors to the current listener. eventDrivenWrite
 * replaces that listener before each write, so incoming data goes to the most recent caller.
 * disconnect stops the reader before closing the port.
 */
package com.example.hpos.presentation.testRight

import android.app.Service
import android.content.Intent
import android.hardware.usb.UsbDeviceConnection
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.example.hpos.data.constant.Constants
import com.example.hpos.data.constant.TestRightCommands
import com.example.hpos.presentation.UsbServiceListener
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.util.SerialInputOutputManager

import java.io.IOException

class UsbService : Service() {

    private val TAG = "UsbService"
    private val binder = UsbServiceBinder()
    private lateinit var mPort: UsbSerialPort
    private lateinit var ioManager: SerialInputOutputManager
    var listener: UsbServiceListener? = null
    private var isUsbConnected = false

    override fun onBind(intent: Intent): IBinder {
        Log.d("devlog","onBind() called")
        return binder
    }

    inner class UsbServiceBinder : Binder() {
        fun getService() : UsbService {
            return this@UsbService
        }
    }

    /**
     * If open or setParameters throws, isUsbConnected stays false and the exception reaches the
     * caller. The flag is set before the reader starts.
     */
    fun connect(driver: UsbSerialDriver, connection: UsbDeviceConnection){
        try {
            mPort = driver.ports[0]
            mPort.open(connection)
            mPort.setParameters(
                115200,
                UsbSerialPort.DATABITS_8,
                UsbSerialPort.STOPBITS_1,
                UsbSerialPort.PARITY_NONE
            )
            isUsbConnected = true
            Log.d(TAG, "My Usb Connected ${mPort.driver}")

            val ioListener = object : SerialInputOutputManager.Listener{
                override fun onNewData(data: ByteArray?) {
                    listener?.onUsbRead(data)
                }
                override fun onRunError(e: Exception?) {
                    Log.e(TAG, "onRunError() called inside eventDrivenWrite()")
                    listener?.onUsbError(e!!)
                }
            }
            ioManager = SerialInputOutputManager(mPort, ioListener)
            ioManager.start()
        }
        catch (e : Exception){
            throw e
        }
    }

    fun disconnect() {
        try {
            // The flag is cleared only after close succeeds. The reader is stopped first, so the
            // port closing under it is no USB failure.
            if (isUsbConnected) {
                ioManager.stop()
                mPort.close()
                isUsbConnected = false
                Log.d(TAG, "My Usb disconnected:: ${mPort.driver}")
            }
        }
        catch (e: Exception){
            throw e
        }
    }

    /**
     * An IOException from the write is passed to the given listener instead of being thrown.
     * Calling this before connect throws UninitializedPropertyAccessException, which is not caught
     * here.
     */
    fun eventDrivenWrite(command: TestRightCommands, listener: UsbServiceListener){
        this.listener = listener

        try{
            mPort.write(command.command.toByteArray(), Constants.WRITE_TIMEOUT_MILLIS)
        }
        catch (e: IOException){
            listener.onUsbError(e)
        }
    }
}
