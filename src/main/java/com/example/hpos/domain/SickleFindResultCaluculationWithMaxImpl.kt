/*
 * Classifies a spectrum by comparing two absorbance peaks. getResults scans every [wavelength,
 * absorbance] row once and keeps the highest absorbance in each of two wavelength bands. It stores
 * both peaks in one shared TestRightCalculationData. calculateResultsAndRatio then divides the
 * second peak by the first to choose NORMAL, UNDEFINED or SICKLECELLDISEASE and to record the
 * matching ratio range.
 */
package com.example.hpos.domain

import com.example.hpos.data.model.TestRightCalculationData
import com.example.hpos.data.model.TestRightResultType

class SickleFindResultCaluculationWithMaxImpl : TestRightResultCalculation {

    /**
     * One instance is reused and returned by every call, so a later call changes an earlier
     * returned result; the ratio fields are overwritten only when a ratio is computed.
     */
    val testRightCalculationData = TestRightCalculationData()

    override fun getResults(wavelengthToAbsorbance: ArrayList<ArrayList<Double>>): TestRightCalculationData {
        /**
         * First peak: max absorbance for wavelength in [417, 438)
         * Second peak: max absorbance for wavelength in [545, 566)
         * **/
        var wavelengthOne = 0.0
        // Starting values below any real absorbance. If no row falls in a band, its absorbance
        // stays -999999.0 and its wavelength stays 0.0, and the result is UNDEFINED.
        var absorbanceOne = -999999.0
        var absorbanceTwo = -999999.0
        var wavelengthTwo = 0.0

        for(wavelengthToAbsorbanceObj in wavelengthToAbsorbance) {
            if(wavelengthToAbsorbanceObj[0] >= 417 && wavelengthToAbsorbanceObj[0] < 438) { // get max abs between 417 & 438
                // The strict comparison keeps the first row seen among equal maxima, so ties go to
                // the earlier row in list order.
                if(wavelengthToAbsorbanceObj[1] > absorbanceOne) {
                    absorbanceOne = wavelengthToAbsorbanceObj[1]
                    wavelengthOne = wavelengthToAbsorbanceObj[0]
                }
            }

            if(wavelengthToAbsorbanceObj[0] >= 545 && wavelengthToAbsorbanceObj[0] < 566) { // get max abs between 545 & 566
                if(wavelengthToAbsorbanceObj[1] > absorbanceTwo) {
                    absorbanceTwo = wavelengthToAbsorbanceObj[1]
                    wavelengthTwo = wavelengthToAbsorbanceObj[0]
                }
            }
        }

        testRightCalculationData.absorbanceOne = absorbanceOne
        testRightCalculationData.wavelengthOfAbsorbanceOne = wavelengthOne

        testRightCalculationData.absorbanceTwo = absorbanceTwo
        testRightCalculationData.wavelengthOfAbsorbanceTwo = wavelengthTwo

        testRightCalculationData.result = calculateResultsAndRatio(absorbanceOne, absorbanceTwo)

        return testRightCalculationData
    }

    private fun calculateResultsAndRatio(absorbanceAtWaveOne: Double,
                                         absorbanceAtWaveTwo: Double): TestRightResultType {
        // Skips the ratio when either band had no rows or the first peak is zero, which avoids
        // dividing by zero; the result is then UNDEFINED.
        if(absorbanceAtWaveOne != -999999.0 && absorbanceAtWaveTwo != -999999.0 && absorbanceAtWaveOne != 0.0) {
            val ratio = absorbanceAtWaveTwo / absorbanceAtWaveOne
            testRightCalculationData.ratioValue = ratio

            // Example: peaks of 0.8 and 0.2 give 0.25, which is NORMAL; 0.8 and 0.244 give 0.305,
            // which is UNDEFINED; 0.8 and 0.4 give 0.5, which is SICKLECELLDISEASE. Negative
            // ratios also fall in this first branch.
            if(ratio < 0.3 || ratio == 0.0) {
                testRightCalculationData.ratioMinRange = 0.0
                testRightCalculationData.ratioMaxRange = 0.3
                return TestRightResultType.NORMAL
            }
            if(ratio >= 0.3 && ratio < 0.31) {
                testRightCalculationData.ratioMinRange = 0.3
                testRightCalculationData.ratioMaxRange = 0.31
                return TestRightResultType.UNDEFINED
            }
            if(ratio >= 0.31) {
                testRightCalculationData.ratioMinRange = 0.31
                testRightCalculationData.ratioMaxRange = 999.0
                return TestRightResultType.SICKLECELLDISEASE
            }
        }

        // Also reached when the ratio is NaN, since all three comparisons are then false.
        return TestRightResultType.UNDEFINED
    }
}
