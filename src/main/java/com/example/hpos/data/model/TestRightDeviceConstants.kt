package com.example.hpos.data.model

/**
 * The device's calibration as sent: the wavelength of pixel p is a·p³ + b·p² + c·p + d.
 */
data class TestRightDeviceConstants(
    val a: String,
    val b: String,
    val c: String,
    val d: String
)
