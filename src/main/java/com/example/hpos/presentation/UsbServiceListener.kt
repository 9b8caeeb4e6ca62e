/*
 * Callback contract for a USB reader, covering errors and received bytes, which may be null.
 */
package com.example.hpos.presentation

interface UsbServiceListener {
    fun onUsbError(e: Exception)
    fun onUsbRead(data: ByteArray?)
}
