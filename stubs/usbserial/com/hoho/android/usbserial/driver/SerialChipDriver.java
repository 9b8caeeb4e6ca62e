/*
 * Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android), which no registry
 * here serves: only the members the app calls, on Android's USB host API.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The single-port USB-serial chips of FTDI and Silicon Labs: the line settings go to the chip by
 * its maker's vendor requests, the data by bulk transfers on the first interface's endpoints.
 */
class SerialChipDriver implements UsbSerialDriver {
    static final int VENDOR_FTDI = 1027;
    static final int VENDOR_SILABS = 4292;

    private final UsbDevice mDevice;
    private final UsbSerialPort mPort = new Port();

    SerialChipDriver(UsbDevice device) {
        mDevice = device;
    }

    @Override
    public UsbDevice getDevice() {
        return mDevice;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(mPort);
    }

    private class Port implements UsbSerialPort {
        private UsbDeviceConnection mConnection;
        private UsbInterface mInterface;
        private UsbEndpoint mReadEndpoint;
        private UsbEndpoint mWriteEndpoint;

        @Override
        public UsbSerialDriver getDriver() {
            return SerialChipDriver.this;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (mConnection != null) {
                throw new IOException("Already open");
            }
            mInterface = mDevice.getInterface(0);
            if (!connection.claimInterface(mInterface, true)) {
                throw new IOException("Could not claim the interface");
            }
            for (int i = 0; i < mInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = mInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        mReadEndpoint = endpoint;
                    } else {
                        mWriteEndpoint = endpoint;
                    }
                }
            }
            if (mReadEndpoint == null || mWriteEndpoint == null) {
                connection.releaseInterface(mInterface);
                throw new IOException("No bulk endpoints");
            }
            mConnection = connection;
        }

        /**
         * FTDI: SIO_SET_BAUD_RATE with the divisor of its 3 MHz clock, then SIO_SET_DATA. Silicon
         * Labs: IFC_ENABLE, SET_BAUDRATE with the rate itself, then SET_LINE_CTL.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            int stopBitsCode = stopBits == STOPBITS_1 ? 0 : 2;
            if (mDevice.getVendorId() == VENDOR_FTDI) {
                control(0x40, 3, 3000000 / baudRate, null);
                control(0x40, 4, dataBits | parity << 8 | stopBitsCode << 11, null);
            } else {
                control(0x41, 0x00, 1, null);
                byte[] rate = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24)};
                control(0x41, 0x1E, 0, rate);
                control(0x41, 0x03, stopBitsCode | parity << 4 | dataBits << 8, null);
            }
        }

        private void control(int requestType, int request, int value, byte[] data) throws IOException {
            int length = data == null ? 0 : data.length;
            if (connection().controlTransfer(requestType, request, value, 0, data, length, 5000) < 0) {
                throw new IOException("Control transfer " + request + " failed");
            }
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            // The stub sends src in one bulk transfer and throws if any byte is left over, where
            // the library writes in chunks of its write buffer.
            int written = connection().bulkTransfer(mWriteEndpoint, src, src.length, timeout);
            if (written != src.length) {
                throw new IOException("Wrote " + written + " of " + src.length + " bytes");
            }
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            // Unlike the library, whose FTDI port strips the two status bytes at the head of each
            // packet and whose read gives 0 on a timeout, this stub passes the bytes on unchanged
            // and throws on a timeout.
            int read = connection().bulkTransfer(mReadEndpoint, dest, dest.length, timeout);
            if (read < 0) {
                throw new IOException("Read failed");
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            UsbDeviceConnection connection = connection();
            mConnection = null;
            connection.releaseInterface(mInterface);
            connection.close();
        }

        private UsbDeviceConnection connection() throws IOException {
            if (mConnection == null) {
                throw new IOException("Port not open");
            }
            return mConnection;
        }
    }
}
