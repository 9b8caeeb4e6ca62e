/*
 * Checks the result calculations, which turn rows of [wavelength, absorbance] into a result type
 * from the ratio of the absorbance at 555 nm to that at 427 nm. Rows come either from a sampled
 * curve with two peaks or from two bare rows, whose ratio is then just the second value over the
 * first, so a moved band edge or a changed peak search shows up here.
 */
package com.example.hpos.domain

import com.example.hpos.data.model.TestRightResultType
import com.example.hpos.data.model.TestRightResultType.NEGATIVEBORDERLINE
import com.example.hpos.data.model.TestRightResultType.NORMAL
import com.example.hpos.data.model.TestRightResultType.POSITIVEBORDERLINE
import com.example.hpos.data.model.TestRightResultType.SICKLECELLDISEASE
import com.example.hpos.data.model.TestRightResultType.SICKLECELLTRAIT
import com.example.hpos.data.model.TestRightResultType.UNDEFINED
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Spectrometer.Companion.peaks
import kotlin.math.pow

@RunWith(RobolectricTestRunner::class)
class ResultCalculationTest {

    /** Rows [wavelength, absorbance] from 400 to 580 nm with peaks of the given heights at 427 and 555 nm. */
    private fun spectrum(at427: Double, at555: Double) = (0..360).map { 400 + it * 0.5 }.mapTo(ArrayList()) {
        // 361 rows, 400.0 to 580.0 nm in 0.5 nm steps, so both 427 and 555 nm fall exactly on a
        // row.
        arrayListOf(it, peaks(at427, at555)(it))
    }

    /** Just two rows, at 427 and 555 nm. */
    private fun rows(at427: Double, at555: Double) = arrayListOf(arrayListOf(427.0, at427), arrayListOf(555.0, at555))

    private fun TestRightResultCalculation.classify(rows: ArrayList<ArrayList<Double>>) = getResults(rows).result

    @Test
    fun sickleCertClassifiesTheRatioOfThePeaks() {
        val calculation = ResultCalculationWithMaxImpl()
        // One ratio inside each of the five bands: spectrum(0.8, 0.8 × 0.31) gives peaks of 0.8
        // and 0.248, a ratio of 0.31.
        for ((ratio, result) in listOf(0.2 to NORMAL, 0.31 to NEGATIVEBORDERLINE, 0.4 to SICKLECELLTRAIT,
                0.52 to POSITIVEBORDERLINE, 0.6 to SICKLECELLDISEASE)) {
            assertEquals(result, calculation.classify(spectrum(0.8, 0.8 * ratio)))
        }
        val data = calculation.getResults(spectrum(0.8, 0.32))
        // The peaks are found at exactly 427 and 555 nm, and 0.32 / 0.8 gives the ratio 0.4.
        assertEquals(427.0, data.wavelengthOfAbsorbanceOne!!, 0.0)
        assertEquals(555.0, data.wavelengthOfAbsorbanceTwo!!, 0.0)
        assertEquals(0.4, data.ratioValue!!, 1e-9)
    }

    @Test
    fun sickleFindClassifiesTheRatioOfThePeaks() {
        val calculation = SickleFindResultCaluculationWithMaxImpl()
        // These bands leave a gap: 0.305 lies between the NORMAL and SICKLECELLDISEASE values and
        // gives UNDEFINED.
        for ((ratio, result) in listOf(0.2 to NORMAL, 0.305 to UNDEFINED, 0.5 to SICKLECELLDISEASE)) {
            assertEquals(result, calculation.classify(spectrum(0.8, 0.8 * ratio)))
        }
    }

    @Test
    fun averagesClassifyTheRatioOfTheBands() {
        val calculation = ResultCalculationWithAvgImpl()
        for ((ratio, result) in listOf(0.2 to NORMAL, 0.27 to SICKLECELLTRAIT, 0.4 to SICKLECELLDISEASE)) {
            assertEquals(result, calculation.classify(rows(0.8, 0.8 * ratio)))
        }
    }

    @Test
    fun firstPixelsGiveTheAbsorbanceOfTheMirroredPixels() {
        // 427.3 nm is pixel 100 and 555.4 nm pixel 2000; intensities are listed by mirrored pixel.
        val wavelengths = arrayListOf(arrayListOf(426.9, 99.0), arrayListOf(427.3, 100.0), arrayListOf(555.4, 2000.0))
        // Reference and sample rows are keyed by 3695 minus the pixel: 3595 for pixel 100 and 1695
        // for pixel 2000.
        fun classify(i0: Double, i427: Double, i555: Double) = ResultCalculationWithFirstImpl().getResults(wavelengths,
            arrayListOf(arrayListOf(3595.0, i0), arrayListOf(1695.0, i0)),
            arrayListOf(arrayListOf(3595.0, i427), arrayListOf(1695.0, i555)))

        // With I0 = 1000 at both pixels, I = 10 gives absorbance 2 at 427 nm and I = 1000 / 10^0.4
        // gives 0.4 at 555 nm, a ratio of 0.2; then 0.54 / 2 = 0.27 and 1 / 2 = 0.5.
        assertEquals(NORMAL, classify(1000.0, 10.0, 1000.0 / 10.0.pow(0.4)))
        assertEquals(SICKLECELLTRAIT, classify(1000.0, 10.0, 1000.0 / 10.0.pow(0.54)))
        assertEquals(SICKLECELLDISEASE, classify(1000.0, 10.0, 100.0))
        // Equal intensities give no absorbance at all: NORMAL; no light at all gives NaN: UNDEFINED.
        assertEquals(NORMAL, classify(1000.0, 1000.0, 1000.0))
        assertEquals(UNDEFINED, classify(0.0, 0.0, 0.0))
    }

    @Test
    fun bandEdgesBelongToTheLowerBandAndNoRatioIsUndefined() {
        // Each value sits exactly on an upper band edge, which must fall in the lower band, or
        // just past it; a negative ratio still gives NORMAL for the peak calculation.
        val edges = mapOf<TestRightResultCalculation, List<Pair<Double, TestRightResultType>>>(
            ResultCalculationWithMaxImpl() to listOf(0.29 to NORMAL, 0.32 to NEGATIVEBORDERLINE, 0.5 to SICKLECELLTRAIT,
                0.55 to POSITIVEBORDERLINE, 0.5500001 to SICKLECELLDISEASE, -0.1 to NORMAL),
            SickleFindResultCaluculationWithMaxImpl() to listOf(0.3 to UNDEFINED, 0.31 to SICKLECELLDISEASE),
            ResultCalculationWithAvgImpl() to listOf(0.24 to SICKLECELLTRAIT, 0.3 to SICKLECELLDISEASE))
        for ((calculation, cases) in edges) {
            // rows(1.0, ratio) makes the ratio equal to the given value; the message names the
            // failing calculation and value.
            for ((ratio, result) in cases) assertEquals("$calculation at $ratio", result, calculation.classify(rows(1.0, ratio)))
            // A zero absorbance at 427 nm makes the ratio 0.5 / 0, which every calculation must
            // report as UNDEFINED.
            assertEquals(UNDEFINED, calculation.classify(rows(0.0, 0.5)))
            // No light through the sample at either peak: infinite absorbances, a NaN ratio.
            assertEquals(UNDEFINED, calculation.classify(rows(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)))
            // No row in the 427 nm band: the peak ones keep their start value, the averaging one divides by zero.
            assertEquals(UNDEFINED, calculation.classify(arrayListOf(arrayListOf(555.0, 0.5))))
        }
    }
}
