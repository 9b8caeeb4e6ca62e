/*
 * Fixed values for the USB link, command timing and spectral calculations. They are compile-time
 * constants, so each use copies in the value.
 */
package com.example.hpos.data.constant

object Constants {
    const val NO_OF_TIMES_TO_RUN_SAMPLE: Int = 1
    const val DELAY_BETWEEN_COMMANDS: Long = 1000 // 1 sec
    const val TEST_RIGHT_TOTAL_PIXEL: Int = 3694
    /**
     * The recording window lies between 350 and 750, a span of 400 wavelength units.
     */
    const val MAX_WAVELENGTH_RANGE_TO_RECORD: Int = 750
    const val MIN_WAVELENGTH_RANGE_TO_RECORD: Int = 350
    const val WAVELENGTH_OF_INTEREST_ONE: Int = 427
    const val WAVELENGTH_OF_INTEREST_TWO: Int = 555

    const val RANGE_IN_RESULT_CALCULATIONS: Int = 10
    const val ERROR_NORMAL: Int = 400
    const val ERROR_CRITICAL: Int = 401
    const val MAXIMUM_TEST_ALLOWED_BEFORE_REFERENCE: Int = 9999

    /**
     * Vendor and product IDs compared against a USB device to recognize it.
     */
    const val DEVICE_VENDOR_ID: Int = 1027
    const val DEVICE_PRODUCT_ID: Int = 24597

    const val ACTION_USB_PERMISSION = "shanmukha.in.sickle_cell.USB_PERMISSION"
    /**
     * Both timeouts are in milliseconds, so writes wait up to 30 seconds and reads up to 60
     * seconds.
     */
    const val WRITE_TIMEOUT_MILLIS = 30000
    const val READ_TIMEOUT_MILLIS = 60000
}
