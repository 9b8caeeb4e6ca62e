/*
 * Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android), which no registry
 * here serves: only the members the app calls, on Android's USB host API.
 */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads the port on its own thread and hands each chunk to the listener; a failed read ends the
 * thread and goes to onRunError, unless stop was called first.
 */
public class SerialInputOutputManager {

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort mPort;
    private final Listener mListener;
    private volatile boolean mStopped;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        mPort = port;
        mListener = listener;
    }

    public void start() {
        new Thread(this::readLoop, "SerialInputOutputManager").start();
    }

    /** Ends the reading; the read still waiting ends when the port is closed. */
    public void stop() {
        mStopped = true;
    }

    private void readLoop() {
        byte[] buffer = new byte[4096];
        try {
            while (!mStopped) {
                int length = mPort.read(buffer, 0);
                if (length > 0) {
                    mListener.onNewData(Arrays.copyOf(buffer, length));
                }
            }
        } catch (IOException e) {
            if (!mStopped) {
                mListener.onRunError(e);
            }
        }
    }
}
