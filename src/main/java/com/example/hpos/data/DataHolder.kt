/*
 * Holds state shared across the whole process in one singleton object, so every screen reads and
 * writes the same fields directly. None of the fields are persisted, so all of them start again
 * from their defaults when the process restarts.
 */
package com.example.hpos.data

import androidx.lifecycle.MutableLiveData
import com.example.hpos.data.model.TestRightDeviceConstants
import com.example.hpos.data.model.TestType

object DataHolder {
    var deviceConstant: TestRightDeviceConstants? = null
    var selectedTestType: TestType = TestType.SICKLECERT
    var sampleReadCounter: Int = 0
    /**
     * Kept as LiveData so observers are told when the value changes; it starts as true until some
     * code sets it otherwise.
     */
    val usbConnected = MutableLiveData(true)
    var appFolderPath: String = ""
    var isReferenceTaken: Boolean = false


    var isAppFolderCreated: Boolean = false
    var storagePermissionGranted: Boolean = false
    var deviceSerialNumber: String = "ABCD"

    /**
     * These are vals, so the list references never change; callers fill or clear the same lists in
     * place.
     */
    val wavelengthToPixelArray = arrayListOf<Double>()
    val intensityReferenceArray = arrayListOf<Double>()
}
