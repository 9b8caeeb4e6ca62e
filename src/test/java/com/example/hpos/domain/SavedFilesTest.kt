/*
 * Checks, byte for byte, the text files SaveRawData and SaveRawDataTest write into a
 * TemporaryFolder that JUnit creates fresh for each test and deletes after it. Each test writes
 * through the savers and then reads the files back whole.
 */
package com.example.hpos.domain

import com.example.hpos.data.model.CalculationVariableForTest
import com.example.hpos.data.model.PatientData
import com.example.hpos.data.model.TestRightCalculationData
import com.example.hpos.data.model.TestRightResultType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SavedFilesTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun read(name: String) = File(folder.root, name).readText()

    @Test
    fun absorbanceCsvIsSortedAndKeptFrom350To751() {
        // Rows are out of order and include values just outside 350 to 751 on both sides.
        val rows = arrayListOf(arrayListOf(751.0, 0.1), arrayListOf(350.0, 0.5), arrayListOf(349.99, 0.2), arrayListOf(750.99, 0.25))
        SaveRawData().saveCsv(folder.root.path, "a.csv", rows)

        // Only 350 ≤ wavelength < 751 is kept: 350.0 and 750.99 stay, 349.99 and 751.0 go; values
        // are quoted with ten decimals under the heading NM, CA.
        assertEquals("\"NM\",\"CA\"\n\"350.0000000000\",\"0.5000000000\"\n\"750.9900000000\",\"0.2500000000\"\n", read("a.csv"))
        // saveCsv sorts the caller's list in place by wavelength, including the rows it leaves out
        // of the file.
        assertEquals(listOf(349.99, 350.0, 750.99, 751.0), rows.map { it[0] })
    }

    @Test
    fun logsPrintTheCalculationWithThreeDecimalsAndThePatient() {
        val data = TestRightCalculationData(0.81234, 427.25, 0.2, 555.5, 0.0, 0.29, 0.2462, TestRightResultType.NORMAL)
        // Values are rounded to three decimals, so 0.81234 becomes 0.812 and 0.2462 becomes 0.246;
        // the patient file adds name, age and gender after the heading.
        val calculation = "Absorbance one = 0.812, found at wavelength = 427.250\n" +
            "Absorbance two = 0.200, found at wavelength = 555.500\nCalculated Ratio = 0.246\n" +
            "\tlies in range min value = 0.000 & range max value = 0.290\nResults = NORMAL\n"
        SaveRawData().saveLog(folder.root.path, "log.txt", data)
        SaveRawData().saveLogWithPatientData(folder.root.path, "patient.txt", data, PatientData("Ann", 30, "F", TestRightResultType.NORMAL))

        assertEquals("Test calculation logs ==>\n$calculation", read("log.txt"))
        assertEquals("Test calculation logs ==>\nName = Ann\nAge = 30\nGender = F\n$calculation", read("patient.txt"))
    }

    @Test
    fun detailedCsvAndTestLogsKeepEveryRowAndTheirHeading() {
        SaveRawDataTest().saveCsv(folder.root.path, "d.csv", arrayListOf(CalculationVariableForTest(1, 350.5, 3694, 1000.0, 100.0, 1.0)))
        SaveRawDataTest().saveLog(folder.root.path, "r.txt", true, "x")
        SaveRawDataTest().saveLog(folder.root.path, "s.txt", false, "y")

        assertEquals("\"pixel no\",\"wavelength\",\"invertedPixelNo\",\"I0\",\"I\",\"absorbance\"\n" +
            "\"1\",\"350.5\",\"3694\",\"1000.0\",\"100.0\",\"1.0\"\n", read("d.csv"))
        assertEquals("\nREFERENCE OUTPUT\nx", read("r.txt"))
        assertEquals("\nSAMPLE OUTPUT\ny", read("s.txt"))
    }
}
