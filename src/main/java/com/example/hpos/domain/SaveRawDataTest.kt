/*
 * Writes per-pixel intermediate values and a labelled text log to files for test runs. saveCsv
 * writes one CSV row per CalculationVariableForTest under a fixed six-column header. saveLog
 * overwrites a file with a reference or sample heading followed by the caller's text.
 */
package com.example.hpos.domain

import com.example.hpos.data.model.CalculationVariableForTest
import com.opencsv.CSVWriter
import java.io.File
import java.io.FileWriter

class SaveRawDataTest {

    private val TAG = "SaveRawDataTest"

    fun saveCsv(appFolderPath: String, fileName: String, calculationVariableList: ArrayList<CalculationVariableForTest>) {
        var csvFilePath = appFolderPath
        csvFilePath += "/"
        csvFilePath += fileName
        val csvWriter = CSVWriter(FileWriter(csvFilePath))
        val listOfRows = ArrayList<Array<String?>>()
        listOfRows.add(arrayOf("pixel no", "wavelength", "invertedPixelNo", "I0", "I", "absorbance"))
        for(eachObj in calculationVariableList) {
            // Values use toString, so, unlike SaveRawData, there is no rounding, sorting or
            // wavelength filtering, and list order is kept.
            listOfRows.add(arrayOf(eachObj.pixelNo.toString(), eachObj.wavelength.toString(), eachObj.invertedPixelNo.toString(), eachObj.i0.toString(), eachObj.i.toString(), eachObj.absorbance.toString()))
        }
        csvWriter.writeAll(listOfRows)
        csvWriter.close()
    }

    /**
     * isReference only chooses the heading line; fullString is written unchanged after it.
     */
    fun saveLog(folderPath: String, fileName: String, isReference: Boolean, fullString: String) {
        val log = File(folderPath, fileName)
        val mFileWriter = FileWriter(log)
        if(isReference) {
            mFileWriter.append("\nREFERENCE OUTPUT\n")
        } else {
            mFileWriter.append("\nSAMPLE OUTPUT\n")
        }
        mFileWriter.append(fullString)
        mFileWriter.flush()
        mFileWriter.close()
    }

}
