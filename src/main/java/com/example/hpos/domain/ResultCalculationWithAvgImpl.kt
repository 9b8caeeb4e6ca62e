/*
 * Classifies a spectrum by averaging the absorbance in two wavelength bands and taking their
 * ratio. getResults scans the list of [wavelength, absorbance] pairs, averages each band, stores
 * both averages, then calls calculateResultsAndRatio. That method writes the ratio and its class
 * bounds into the same shared data object and returns the class.
 */
package com.example.hpos.domain

import com.example.hpos.data.model.TestRightCalculationData
import com.example.hpos.data.model.TestRightResultType

class ResultCalculationWithAvgImpl : TestRightResultCalculation {

    /**
     * One instance is updated and returned by every call, so callers all hold the same object.
     */
    private val testRightCalculationData: TestRightCalculationData =
        TestRightCalculationData()

    override fun getResults(wavelengthToAbsorbance: ArrayList<ArrayList<Double>>): TestRightCalculationData {
        var count427 = 0
        var count555 = 0
        var total427 = 0.0
        var total555 = 0.0
        var averageAt427 = 0.0
        var averageAt555 = 0.0

        // Each element is read as [wavelength, absorbance]; bands are half-open, 417 to below 438
        // and 545 to below 566.
        for (element in wavelengthToAbsorbance) {

            // run only for the 427nm wavelength bin
            if (element[0] >= 417 && element[0] < 438) {

                total427 += element[1]
                count427++
            }

            // run only for the 555nm wavelength bin
            if (element[0] >= 545 && element[0] < 566) {

                total555 += element[1]
                count555++
            }
        }

        // An empty band gives 0.0 / 0, which is NaN; that NaN fails every ratio test below, so the
        // result is UNDEFINED.
        averageAt427 = total427 / count427
        averageAt555 = total555 / count555

        testRightCalculationData.absorbanceOne = averageAt427
        testRightCalculationData.absorbanceTwo = averageAt555
        testRightCalculationData.result = calculateResultsAndRatio(averageAt427, averageAt555)

        return testRightCalculationData
    }

    private fun calculateResultsAndRatio(absorbanceAtWaveOne : Double, absorbanceAtWaveTwo : Double) : TestRightResultType {

        // A zero average at the first band is excluded here to avoid dividing by zero.
        if (absorbanceAtWaveOne != Double.MIN_VALUE && absorbanceAtWaveTwo != Double.MIN_VALUE && absorbanceAtWaveOne != 0.0) {
            // Example: averages 0.5 and 0.13 give 0.13 / 0.5 = 0.26, which falls in [0.24, 0.3)
            // and yields SICKLECELLTRAIT.
            val ratioValue = (absorbanceAtWaveTwo) / (absorbanceAtWaveOne)
            testRightCalculationData.ratioValue = ratioValue

            if (ratioValue < 0.24 || ratioValue == 0.0) {
                testRightCalculationData.ratioMinRange = 0.0
                testRightCalculationData.ratioMaxRange = 0.24
                return TestRightResultType.NORMAL
            }
            if (ratioValue >= 0.24 && ratioValue < 0.3) {
                testRightCalculationData.ratioMinRange = 0.24
                testRightCalculationData.ratioMaxRange = 0.3
                return TestRightResultType.SICKLECELLTRAIT
            }
            if (ratioValue >= 0.3) {
                testRightCalculationData.ratioMinRange = 0.3
                testRightCalculationData.ratioMaxRange = 999.0
                return TestRightResultType.SICKLECELLDISEASE
            }
        }
        return TestRightResultType.UNDEFINED
    }
}
