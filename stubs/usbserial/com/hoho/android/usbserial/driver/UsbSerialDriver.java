/*
 * Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android), which no registry
 * here serves: only the members the app calls, on Android's USB host API.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * A USB-serial device of a known chip maker and its serial ports.
 */
public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
