/*
 * Classifies a spectrum by the peak absorbance in two wavelength bands. getResults keeps the
 * largest absorbance and its wavelength in each band, stores them, then calls
 * calculateResultsAndRatio. That method splits the ratio of the second peak to the first into five
 * classes, including two borderline ones. It writes the ratio and class bounds into the same data
 * object, which every call returns.
 */
package com.example.hpos.domain

import com.example.hpos.data.model.TestRightCalculationData
import com.example.hpos.data.model.TestRightResultType

class ResultCalculationWithMaxImpl : TestRightResultCalculation {

    /**
     * A single public instance is overwritten on each call and handed back to the caller.
     */
    val testRightCalculationData: TestRightCalculationData = TestRightCalculationData()

    override fun getResults(wavelengthToAbsorbance: ArrayList<ArrayList<Double>>): TestRightCalculationData {

        // If a band has no samples, its value stays -999999.0 and its wavelength stays 0.0, and
        // the result is UNDEFINED.
        var highestValueAt427 = -999999.0
        var highestWavelengthAt427 = 0.0
        var highestValueAt555 = -999999.0
        var highestWavelengthAt555 = 0.0

        for (element in wavelengthToAbsorbance) {

            // run only for the 427nm wavelength bin
            if (element[0] >= 417 && element[0] < 438) {

                // A strict greater-than keeps the first wavelength when peak values tie.
                if(element[1]>highestValueAt427){
                    highestValueAt427 = element[1]
                    highestWavelengthAt427=element[0]
                }
            }

            // run only for the 555nm wavelength bin
            if (element[0] >= 545 && element[0] < 566) {

                if (element[1] > highestValueAt555) {
                    highestValueAt555 = element[1]
                    highestWavelengthAt555 = element[0]
                }
            }
        }

        testRightCalculationData.absorbanceOne = highestValueAt427
        testRightCalculationData.wavelengthOfAbsorbanceOne = highestWavelengthAt427
        testRightCalculationData.absorbanceTwo = highestValueAt555
        testRightCalculationData.wavelengthOfAbsorbanceTwo = highestWavelengthAt555

        testRightCalculationData.result = calculateResultsAndRatio(highestValueAt427, highestValueAt555)

        return testRightCalculationData
    }

    private fun calculateResultsAndRatio(absorbanceAtWaveOne : Double, absorbanceAtWaveTwo : Double) : TestRightResultType {

        // Skips any band with no samples and a first peak of zero, which would divide by zero.
        if (absorbanceAtWaveOne != -999999.0 && absorbanceAtWaveTwo != -999999.0 && absorbanceAtWaveOne != 0.0) {
            // Example: peaks 0.8 and 0.36 give 0.45, within (0.32, 0.5], so SICKLECELLTRAIT.
            val ratioValue = (absorbanceAtWaveTwo) / (absorbanceAtWaveOne)
            testRightCalculationData.ratioValue = ratioValue

            // Upper bounds are inclusive: exactly 0.29 is NORMAL, and a negative ratio is NORMAL
            // too.
            if (ratioValue <= 0.29) {
                testRightCalculationData.ratioMinRange = 0.0
                testRightCalculationData.ratioMaxRange = 0.29
                return TestRightResultType.NORMAL
            }
            // Exactly 0.32 is NEGATIVEBORDERLINE, not SICKLECELLTRAIT.
            if (ratioValue > 0.29 && ratioValue <= 0.32) {
                testRightCalculationData.ratioMinRange = 0.29
                testRightCalculationData.ratioMaxRange = 0.32
                return TestRightResultType.NEGATIVEBORDERLINE
            }
            if (ratioValue > 0.32 && ratioValue <= 0.5) {
                testRightCalculationData.ratioMinRange = 0.32
                testRightCalculationData.ratioMaxRange = 0.5
                return TestRightResultType.SICKLECELLTRAIT
            }
            // Exactly 0.55 is POSITIVEBORDERLINE; only ratios above it reach SICKLECELLDISEASE.
            if (ratioValue > 0.5 && ratioValue <= 0.55) {
                testRightCalculationData.ratioMinRange = 0.5
                testRightCalculationData.ratioMaxRange = 0.55
                return TestRightResultType.POSITIVEBORDERLINE
            }
            // 999.0 serves as an open upper bound for the disease class.
            if (ratioValue > 0.55) {
                testRightCalculationData.ratioMinRange = 0.55
                testRightCalculationData.ratioMaxRange = 999.0
                return TestRightResultType.SICKLECELLDISEASE
            }
        }
        return TestRightResultType.UNDEFINED
    }
}
