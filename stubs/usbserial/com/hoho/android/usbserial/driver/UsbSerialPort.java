/*
 * Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android), which no registry
 * here serves: only the members the app calls, on Android's USB host API.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * One serial port of a driver; bytes move by bulk transfers on its interface's endpoints.
 */
public interface UsbSerialPort {
    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    UsbSerialDriver getDriver();

    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    void write(byte[] src, int timeout) throws IOException;

    /**
     * Waits up to timeout milliseconds (0: no limit) and returns the number of bytes read.
     */
    int read(byte[] dest, int timeout) throws IOException;

    void close() throws IOException;
}
