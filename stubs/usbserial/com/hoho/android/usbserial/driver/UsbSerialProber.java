/*
 * Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android), which no registry
 * here serves: only the members the app calls, on Android's USB host API.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached devices whose vendor is a USB-serial chip maker that SerialChipDriver knows.
 */
public class UsbSerialProber {

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            int vendorId = device.getVendorId();
            if (vendorId == SerialChipDriver.VENDOR_FTDI || vendorId == SerialChipDriver.VENDOR_SILABS) {
                drivers.add(new SerialChipDriver(device));
            }
        }
        return drivers;
    }
}
