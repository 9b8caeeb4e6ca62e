/*
 * Turns raw device text into absorbance-versus-wavelength pairs, turns those into results stored
 * on the patient record, and writes CSV and log files from them. Calibration text gives four
 * constants for a cubic pixel-to-wavelength curve. Reference and sample intensity dumps fill two
 * lists, and mapWavelengthToAbsorbance pairs them pixel by pixel. The working order is
 * mapDeviceConstants, then mapIntensityValues once with isReference true and once with false, then
 * mapWavelengthToAbsorbance, then one calculateResults variant, then the save methods. The
 * wavelength array, reference intensities, read counter and folder path live in the DataHolder
 * singleton, so they outlast this view model; failures are posted to errorTriggered.
 */
package com.example.hpos.presentation.testRight

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.hpos.data.DataHolder
import com.example.hpos.data.constant.Constants
import com.example.hpos.data.model.CalculationVariableForTest
import com.example.hpos.data.model.ErrorMessage
import com.example.hpos.data.model.PatientData
import com.example.hpos.data.model.TestRightCalculationData
import com.example.hpos.data.model.TestRightDeviceConstants
import com.example.hpos.domain.ResultCalculationWithMaxImpl
import com.example.hpos.domain.SaveRawData
import com.example.hpos.domain.SaveRawDataTest
import com.example.hpos.domain.SickleFindResultCaluculationWithMaxImpl
import com.example.hpos.domain.TestRightResultCalculation
import com.example.hpos.util.MyUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlin.math.log10
import kotlin.math.pow

class TestRightViewModel : ViewModel() {

    // general variables
    private val TAG = "TestRightViewModel"
    val progressBar = MutableLiveData<Boolean>(false)
    /**
     * Every failure here uses postValue, which may be called off the main thread; observers
     * receive the message later, not during the call.
     */
    val errorTriggered = MutableLiveData<ErrorMessage>()
    /**
     * Must be assigned before calculateResults, calculateResultsForSickleFind or
     * saveLogWithPatient, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var patientDetails: PatientData
    var numberOfSampleRun = 0
    var isServiceConnected = false

    // intensities
    val intensitySampleArray = ArrayList<Double>(Constants.TEST_RIGHT_TOTAL_PIXEL)

    /**
     * Each entry is a two-element list of wavelength then absorbance, in ascending pixel-number
     * order.
     */
    val wavelengthToAbsorbance = ArrayList<ArrayList<Double>>(Constants.TEST_RIGHT_TOTAL_PIXEL)

    // whole calculation details carrier
    private lateinit var calculationData: TestRightCalculationData

    // variables for testing
    val calculationVariableList = ArrayList<CalculationVariableForTest>(3664)

    /**
     * Needs at least four comma-separated fields; extra fields are ignored. Fields are kept as
     * trimmed strings, so a non-numeric field only fails later, as a NumberFormatException in
     * mapPixelNumberToWavelength. For example, "0, 0, 0.5, 300" gives a=0, b=0, c=0.5, d=300.
     */
    fun mapDeviceConstants(string: String) {
        if (string.isNotEmpty()) {
            // Split the data string by commas
            val constants = string.split(",")

            // Ensure we have enough data
            if (constants.size >= 4) {
                DataHolder.deviceConstant = TestRightDeviceConstants(
                    constants[0].trim(),  // a
                    constants[1].trim(),  // b
                    constants[2].trim(),  // c
                    constants[3].trim()   // d
                )
                mapPixelNumberToWavelength()
            } else {
                errorTriggered.postValue(ErrorMessage("Error 201: In processing the data from device", Constants.ERROR_NORMAL))
            }
        } else {
            errorTriggered.postValue(ErrorMessage("Error 202: Unable to fetch data from device.", Constants.ERROR_NORMAL))
        }
    }

    /**
     * For each pixel number i from 1 to TEST_RIGHT_TOTAL_PIXEL it computes a·i³ + b·i² + c·i + d
     * and stores it at index i-1. With a=0, b=0, c=0.5 and d=300, pixel 10 maps to 305. The array
     * is cleared first, so repeated calls replace the values instead of appending to them.
     */
    fun mapPixelNumberToWavelength() {
        DataHolder.wavelengthToPixelArray.clear()
        // When the constants are null the array stays empty after the clear, so the size check in
        // mapWavelengthToAbsorbance fails later.
        if (DataHolder.deviceConstant != null) {
            for (i in 1..Constants.TEST_RIGHT_TOTAL_PIXEL) {
                val wavelength = (DataHolder.deviceConstant!!.a.toDouble() * i.toDouble().pow(3)) +
                        (DataHolder.deviceConstant!!.b.toDouble() * i.toDouble().pow(2)) +
                        (DataHolder.deviceConstant!!.c.toDouble() * i.toDouble()) +
                        (DataHolder.deviceConstant!!.d.toDouble())
                DataHolder.wavelengthToPixelArray.add(wavelength)
            }
        } else {
            errorTriggered.postValue(ErrorMessage("Error 203: Unable to fetch data from device.", Constants.ERROR_NORMAL))
        }
    }

    /**
     * Reference values go into the shared DataHolder list and sample values into this view model's
     * list, in the order their lines appear. Only lines containing "Buf" are read: after trimming,
     * the first three characters are dropped and the rest is split on ':'. "Buf12:3456.0" becomes
     * ["12", "3456.0"], which adds 3456.0. A second field that is not numeric throws
     * NumberFormatException.
     */
    fun mapIntensityValues(fullString: String, isReference: Boolean) {
        if (isReference) {
            DataHolder.intensityReferenceArray.clear()
        } else {
            intensitySampleArray.clear()
        }

        Log.d("DEVLOG", fullString)
        val lines = fullString.split("\n")
        lines.forEach {
            if (it.contains("Buf")) {
                val intensityValue = it.trim().substring(3).split(":")
                if (intensityValue.size >= 2) {
                    if (isReference) {
                        DataHolder.intensityReferenceArray.add(intensityValue[1].toDouble())
                    } else {
                        intensitySampleArray.add(intensityValue[1].toDouble())
                    }
                } else {
                    // The loop keeps going after this, so the list ends up shorter than the number
                    // of "Buf" lines and fails the size check in mapWavelengthToAbsorbance.
                    errorTriggered.postValue(ErrorMessage("Error 204: Unable to fetch data from device.", Constants.ERROR_NORMAL))
                }
            }
        }
    }

    /**
     * All three lists must be the same size. Intensities are read in reverse: with N =
     * TEST_RIGHT_TOTAL_PIXEL, pixel 1 pairs wavelength index 0 with intensity index N-1, and pixel
     * N pairs index N-1 with intensity index 0. Both output lists are cleared first, so each call
     * replaces the earlier pixels.
     */
    fun mapWavelengthToAbsorbance() {
        if (DataHolder.intensityReferenceArray.size == intensitySampleArray.size &&
            DataHolder.wavelengthToPixelArray.size == intensitySampleArray.size &&
            DataHolder.wavelengthToPixelArray.size == DataHolder.intensityReferenceArray.size
        ) {
            wavelengthToAbsorbance.clear()
            calculationVariableList.clear()
            for (pixel in 0 until DataHolder.wavelengthToPixelArray.size) {
                val pixelNumber = pixel + 1
                val invertedPixelIndex = (Constants.TEST_RIGHT_TOTAL_PIXEL - pixelNumber)
                val i0 = DataHolder.intensityReferenceArray[invertedPixelIndex]
                val i = intensitySampleArray[invertedPixelIndex]
                // With i0 = 1000 and i = 100 the absorbance is 1.0. A zero sample intensity gives
                // Infinity, and zero in both gives NaN; neither is rejected.
                val absorbance = log10(i0 / i)
                val wavelength = DataHolder.wavelengthToPixelArray[pixel]
                wavelengthToAbsorbance.add(arrayListOf(wavelength, absorbance))

                // for testing
                val variables = CalculationVariableForTest()
                variables.pixelNo = pixelNumber
                variables.invertedPixelNo = invertedPixelIndex + 1
                variables.wavelength = wavelength
                variables.i0 = i0
                variables.i = i
                variables.absorbance = absorbance
                calculationVariableList.add(variables)
            }
        } else {
            errorTriggered.postValue(
                ErrorMessage(
                    "Error 205: Unable to fetch data from device, please try again by reopening the app",
                    Constants.ERROR_CRITICAL
                )
            )
            // The error is posted first and then the exception is thrown, so the caller must catch
            // it. The output lists keep the contents of the last successful run.
            throw Exception("Inconsistency in the data, size of arrays are not same. \nintensityReferenceArray.size = ${DataHolder.intensityReferenceArray.size} ; intensitySampleArray.size = ${intensitySampleArray.size} ; wavelengthToPixelArray.size = ${DataHolder.wavelengthToPixelArray.size}")
        }
    }

    /**
     * The shared counter goes up before anything else, so it still counts a call that then fails
     * on an uninitialized patientDetails. The call reads wavelengthToAbsorbance as left by
     * mapWavelengthToAbsorbance and sets calculationData, which the saveLog methods need.
     */
    fun calculateResults() {
        DataHolder.sampleReadCounter++

        val calculation: TestRightResultCalculation = ResultCalculationWithMaxImpl()
        calculationData = calculation.getResults(wavelengthToAbsorbance)
        patientDetails.results = calculationData.result
    }

    /**
     * Same steps and preconditions as calculateResults; only the calculation class differs.
     */
    fun calculateResultsForSickleFind() {
        DataHolder.sampleReadCounter++

        val calculation: TestRightResultCalculation = SickleFindResultCaluculationWithMaxImpl()
        calculationData = calculation.getResults(wavelengthToAbsorbance)
        patientDetails.results = calculationData.result
    }

    /**
     * If no folder is recorded yet, one is created and its path is cached in DataHolder for later
     * saves. When creation returns null, nothing is written and no error is posted.
     */
    fun saveCsv(appContext: Context, filename: String) {
        if (DataHolder.isAppFolderCreated) {
            val saveRawData = SaveRawData()
            saveRawData.saveCsv(
                fileName = filename,
                absorbance = wavelengthToAbsorbance,
                appFolderPath = DataHolder.appFolderPath
            )
        } else {
            val updatedAppFolderPath = MyUtils.createAppFolder(appContext)
            if (updatedAppFolderPath != null) {
                DataHolder.isAppFolderCreated = true
                DataHolder.appFolderPath = updatedAppFolderPath
                val saveRawData = SaveRawData()
                saveRawData.saveCsv(
                    fileName = filename,
                    absorbance = wavelengthToAbsorbance,
                    appFolderPath = updatedAppFolderPath
                )
            }
        }
    }

    /**
     * Uses the same folder handling as saveCsv but writes the per-pixel rows collected in
     * calculationVariableList by mapWavelengthToAbsorbance.
     */
    fun saveCsvForTesting(appContext: Context, filename: String) {
        if (DataHolder.isAppFolderCreated) {
            val saveRawData = SaveRawDataTest()
            saveRawData.saveCsv(
                fileName = filename,
                calculationVariableList = calculationVariableList,
                appFolderPath = DataHolder.appFolderPath
            )
        } else {
            val updatedAppFolderPath = MyUtils.createAppFolder(appContext)
            if (updatedAppFolderPath != null) {
                DataHolder.isAppFolderCreated = true
                DataHolder.appFolderPath = updatedAppFolderPath
                val saveRawData = SaveRawDataTest()
                saveRawData.saveCsv(
                    fileName = filename,
                    calculationVariableList = calculationVariableList,
                    appFolderPath = updatedAppFolderPath
                )
            }
        }
    }

    /**
     * Reads calculationData, so one calculateResults variant must have run first or the lateinit
     * access throws.
     */
    fun saveLog(appContext: Context, fileName: String) {
        if (DataHolder.isAppFolderCreated) {
            val saveRawData = SaveRawData()
            saveRawData.saveLog(
                calculationData = calculationData,
                fileName = fileName,
                appFolderPath = DataHolder.appFolderPath
            )
        } else {
            val updatedAppFolderPath = MyUtils.createAppFolder(appContext)
            if (updatedAppFolderPath != null) {
                DataHolder.isAppFolderCreated = true
                DataHolder.appFolderPath = updatedAppFolderPath
                val saveRawData = SaveRawData()
                saveRawData.saveLog(
                    calculationData = calculationData,
                    fileName = fileName,
                    appFolderPath = updatedAppFolderPath
                )
            }
        }
    }

    /**
     * Needs both calculationData and patientDetails to be initialized, for the same reason as
     * saveLog.
     */
    fun saveLogWithPatient(appContext: Context, fileName: String) {
        if (DataHolder.isAppFolderCreated) {
            val saveRawData = SaveRawData()
            saveRawData.saveLogWithPatientData(
                calculationData = calculationData, patientData = this.patientDetails,
                fileName = fileName, appFolderPath = DataHolder.appFolderPath
            )
        } else {
            val updatedAppFolderPath = MyUtils.createAppFolder(appContext)
            if (updatedAppFolderPath != null) {
                DataHolder.isAppFolderCreated = true
                DataHolder.appFolderPath = updatedAppFolderPath
                val saveRawData = SaveRawData()
                saveRawData.saveLogWithPatientData(
                    calculationData = calculationData, patientData = this.patientDetails,
                    fileName = fileName, appFolderPath = updatedAppFolderPath
                )
            }
        }
    }

    fun saveLogTest(appContext: Context, isReference: Boolean, fullString: String) {
        // The name is built from the current time to the second using the default locale, so two
        // calls in the same second with the same flag produce the same name.
        val actualFileName =
            "test_log_${SimpleDateFormat("ddMMyyyy_HHmmss").format(Date())}.txt"
        val fileName = if (isReference) "reference_$actualFileName" else "sample_$actualFileName"
        if (DataHolder.isAppFolderCreated) {
            val saveRawData = SaveRawDataTest()
            saveRawData.saveLog(
                DataHolder.appFolderPath, fileName, isReference, fullString
            )
        } else {
            val updatedAppFolderPath = MyUtils.createAppFolder(appContext)
            if (updatedAppFolderPath != null) {
                DataHolder.isAppFolderCreated = true
                DataHolder.appFolderPath = updatedAppFolderPath
                val saveRawData = SaveRawDataTest()
                saveRawData.saveLog(
                    updatedAppFolderPath, fileName, isReference, fullString
                )
            }
        }
    }
}
