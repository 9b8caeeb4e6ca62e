/*
 * Writes spectrum measurements and calculation results to files in a given folder. saveCsv sorts
 * wavelength/absorbance pairs and writes a two-column CSV limited to a wavelength window. saveLog
 * and saveLogWithPatientData build a text report from a TestRightCalculationData, optionally
 * starting with patient details, and overwrite the named file with it. Both reports print values
 * to three decimals, and only the patient variant also sends the report to the Android log.
 */
package com.example.hpos.domain

import android.util.Log
import com.example.hpos.data.constant.Constants
import com.example.hpos.data.model.PatientData
import com.example.hpos.data.model.TestRightCalculationData
import com.opencsv.CSVWriter
import java.io.File
import java.io.FileWriter

class SaveRawData {

    private val TAG = "saverawdata"

    fun saveCsv(appFolderPath: String, fileName: String, absorbance: ArrayList<ArrayList<Double>>) {
        var csvFilePath = appFolderPath
        csvFilePath += "/"
        csvFilePath += fileName
        val csvWriter = CSVWriter(FileWriter(csvFilePath))
        // Sorts the caller's list in place by wavelength, so the caller also sees the new order;
        // the ascending order is what lets the loop below stop at the first row at or above 751.
        absorbance.sortWith(Comparator{ a, b -> a[0].compareTo(b[0]) })
        val listOfRows = ArrayList<Array<String?>>()
        listOfRows.add(arrayOf("NM", "CA"))
        for(eachRow in absorbance) {
            // Rows below the configured minimum are skipped, not written.
            if(eachRow[0] < Constants.MIN_WAVELENGTH_RANGE_TO_RECORD) {
                continue
            }
            // Since rows are sorted, every later row is also at or above 751, so the loop ends
            // here. For example, rows at 500, 751 and 752 write only the 500 row when 500 is above
            // the minimum.
            if(eachRow[0] >= 751) {
                break
            }
            // Both values are written with ten decimals, using the default locale's number format.
            listOfRows.add(arrayOf("%.10f".format(eachRow[0]), "%.10f".format(eachRow[1])))
        }
        csvWriter.writeAll(listOfRows)
        csvWriter.close()
    }

    fun saveLog(appFolderPath: String, fileName: String, calculationData: TestRightCalculationData) {
        val log = File(appFolderPath, fileName)
        val mFileWriter = FileWriter(log)
        // FileWriter(File) truncates an existing file, so each call replaces the previous log
        // rather than adding to it.
        mFileWriter.append(getLogStringFromObj(calculationData))
        mFileWriter.flush()
        mFileWriter.close()
    }

    /**
     * Builds the report one line at a time, with each number printed to three decimals and the
     * result printed through its toString.
     */
    fun getLogStringFromObj(calculationData: TestRightCalculationData): String {
        var fullString = ""
        fullString += "Test calculation logs ==>\n"
        fullString += "Absorbance one = ${"%.3f".format(calculationData.absorbanceOne)}, found at wavelength = ${"%.3f".format(calculationData.wavelengthOfAbsorbanceOne)}\n"
        fullString += "Absorbance two = ${"%.3f".format(calculationData.absorbanceTwo)}, found at wavelength = ${"%.3f".format(calculationData.wavelengthOfAbsorbanceTwo)}\n"
        fullString += "Calculated Ratio = ${"%.3f".format(calculationData.ratioValue)}\n"
        fullString += "\tlies in range min value = ${"%.3f".format(calculationData.ratioMinRange)} & range max value = ${"%.3f".format(calculationData.ratioMaxRange)}\n"
        fullString += "Results = ${calculationData.result}\n"
        return fullString
    }

    fun saveLogWithPatientData(appFolderPath: String, fileName: String, calculationData: TestRightCalculationData, patientData: PatientData) {
        val log = File(appFolderPath, fileName)
        val mFileWriter = FileWriter(log)
        mFileWriter.append(getLogStringFromObjWithPatientData(calculationData, patientData))
        mFileWriter.flush()
        mFileWriter.close()
    }

    private fun getLogStringFromObjWithPatientData(calculationData: TestRightCalculationData, patientData: PatientData) : String {
        var fullString = ""
        fullString += "Test calculation logs ==>\n"
        fullString += "Name = ${patientData.name}\n"
        fullString += "Age = ${patientData.age}\n"
        fullString += "Gender = ${patientData.gender}\n"
        fullString += "Absorbance one = ${"%.3f".format(calculationData.absorbanceOne)}, found at wavelength = ${"%.3f".format(calculationData.wavelengthOfAbsorbanceOne)}\n"
        fullString += "Absorbance two = ${"%.3f".format(calculationData.absorbanceTwo)}, found at wavelength = ${"%.3f".format(calculationData.wavelengthOfAbsorbanceTwo)}\n"
        fullString += "Calculated Ratio = ${"%.3f".format(calculationData.ratioValue)}\n"
        fullString += "\tlies in range min value = ${"%.3f".format(calculationData.ratioMinRange)} & range max value = ${"%.3f".format(calculationData.ratioMaxRange)}\n"
        fullString += "Results = ${calculationData.result}\n"
        // Also writes the full report, including name, age and gender, to Logcat under TAG; the
        // variant without patient data does not.
        Log.d(TAG, fullString)
        return fullString
    }
}
