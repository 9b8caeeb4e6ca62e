/*
 * Classifies a sample from raw intensities at two wavelengths of interest. getResults finds the
 * pixel index for each wavelength in the calibration list and mirrors it against 3695. It then
 * reads reference (I0) and sample (I) intensities at those pixels from their lists. Absorbance is
 * log10(I0 / I), and the ratio of the second absorbance to the first picks the result.
 */
package com.example.hpos.domain

import android.util.Log
import com.example.hpos.data.constant.Constants
import com.example.hpos.data.model.TestRightResultType
import kotlin.math.log10

class ResultCalculationWithFirstImpl {
    private val TAG = "Testright"
    fun getResults(
        wavelengthToPixelArray: ArrayList<ArrayList<Double>>,
        intensityReferenceArray: ArrayList<ArrayList<Double>>,
        intensitySampleArray: ArrayList<ArrayList<Double>>
    ): TestRightResultType {
        Log.d(
            TAG,
            "wavelengthToPixelArray size = " + wavelengthToPixelArray.size
        )

        // 0 marks a pixel not yet found, so a genuine pixel index of 0 is never accepted.
        var pixelOfInterest_427 = 0
        var pixelOfInterest_555 = 0
        //extract 427nm and 555nm values
        for (element in wavelengthToPixelArray) {
            val diff_427 = element[0] - Constants.WAVELENGTH_OF_INTEREST_ONE
            // Takes the first entry whose wavelength lies in [target, target + 1).
            if (pixelOfInterest_427 == 0 && diff_427 >= 0 && diff_427 < 1) pixelOfInterest_427 =
                element[1].toInt()
            val diff_555 = element[0] - Constants.WAVELENGTH_OF_INTEREST_TWO
            if (pixelOfInterest_555 == 0 && diff_555 >= 0 && diff_555 < 1) pixelOfInterest_555 =
                element[1].toInt()
            // Stops scanning once both pixels are set.
            if (pixelOfInterest_427 != 0 && pixelOfInterest_555 != 0) {
                break
            }
        }
        Log.d(
            TAG,
            "pixelOfInterest_427 = $pixelOfInterest_427"
        )
        Log.d(
            TAG,
            "pixelOfInterest_555 = $pixelOfInterest_555"
        )
        // mirror the pixel index
        pixelOfInterest_427 = 3695 - pixelOfInterest_427
        // A pixel that was never found stays 0 and so maps to 3695.
        pixelOfInterest_555 = 3695 - pixelOfInterest_555

        // Will be using I0 = Reference array and I = sample array
        var I0_427 = 0.0

        var I0_555 = 0.0
        // If several entries match, the last one wins; with no match the intensity stays 0.0.
        for (element in intensityReferenceArray) {
            if (element[0].toInt() == pixelOfInterest_427) I0_427 = element[1]
            if (element[0].toInt() == pixelOfInterest_555) I0_555 = element[1]
        }
        Log.d(
            TAG,
            "I0 values are I0_427 = $I0_427 , IO_555 = $I0_555"
        )
        var I_427 = 0.0
        var I_555 = 0.0
        for (element in intensitySampleArray) {
            if (element[0].toInt() == pixelOfInterest_427) I_427 = element[1]
            if (element[0].toInt() == pixelOfInterest_555) I_555 = element[1]
        }
        Log.d(
            TAG,
            "I values are I_427 = $I_427 , I_555 = $I_555"
        )


        // got Io and I data
        val A_427 = log10(I0_427 / I_427)
        // Example: I0 = 1000 and I = 100 give A = 1; I0 = 1000 and I = 800 give A ≈ 0.097.
        val A_555 = log10(I0_555 / I_555)
        Log.d(
            TAG,
            "absorbance values are for 427 = $A_427 , for 555 = $A_555"
        )

        // With those two, value ≈ 0.097 / 1 = 0.097, below 0.24, so NORMAL.
        val value = if (A_427 != 0.0 && A_555 != 0.0) A_555 / A_427 else 0.0

        Log.d(TAG, "value = $value")

        return when {
            // Values below 0.24, negatives or exactly 0 go to NORMAL; a NaN value passes this test
            // but matches neither inner range, giving UNDEFINED.
            !(value < 0.24) && value != 0.0 -> {
                if (value >= 0.24 && value < 0.3)
                    TestRightResultType.SICKLECELLTRAIT
                else if (value >= 0.3)
                    TestRightResultType.SICKLECELLDISEASE
                else
                    TestRightResultType.UNDEFINED
            }
            // display NORMAL
            else -> {
                TestRightResultType.NORMAL
            }
        }
    }
}
