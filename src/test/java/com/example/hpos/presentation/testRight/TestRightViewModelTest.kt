/*
 * Tests TestRightViewModel's parsing and absorbance math directly, without the screen. A failure
 * posts an error to errorTriggered whose message starts with a code before ':'. The error helper
 * idles the main looper before reading it. A full run, from device constants through intensities
 * to calculateResults, ends by raising DataHolder.sampleReadCounter.
 */
package com.example.hpos.presentation.testRight

import android.os.Looper
import com.example.hpos.data.DataHolder
import com.example.hpos.data.model.PatientData
import com.example.hpos.data.model.TestRightResultType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TestRightViewModelTest {
    private val viewModel = TestRightViewModel()

    @Before
    fun setUp() = resetDataHolder()

    /**
     * Idling the main looper lets a posted error reach errorTriggered before it is read.
     */
    private fun error(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.errorTriggered.value!!.message.substringBefore(':')
    }

    @Test
    fun deviceDataThatDoesNotFitPostsItsError() {
        // Three constants instead of four give 201, an empty string gives 202, mapping wavelengths
        // without constants gives 203, and "Buf1" with no value gives 204, after the 5.0 before it
        // was kept.
        viewModel.mapDeviceConstants("1,2,3")
        assertEquals("Error 201", error())
        viewModel.mapDeviceConstants("")
        assertEquals("Error 202", error())
        viewModel.mapPixelNumberToWavelength()
        assertEquals("Error 203", error())
        viewModel.mapIntensityValues("Buf0:5\nBuf1\n", false)
        assertEquals("Error 204", error())
        assertEquals(listOf(5.0), viewModel.intensitySampleArray)
        // With no reference intensities, the absorbance step throws after posting 205.
        assertThrows(Exception::class.java) { viewModel.mapWavelengthToAbsorbance() }
        assertEquals("Error 205", error())
    }

    @Test
    fun absorbancePairsEachPixelWithTheMirroredIntensities() {
        // With the cubic and square terms at 0, pixel 1 maps to 0.1·1 + 350 = 350.1 nm.
        viewModel.mapDeviceConstants("0, 0, 0.1, 350")
        DataHolder.intensityReferenceArray.addAll(List(3694) { 1000.0 + it })
        // Each sample value is a tenth of its reference value, so every absorbance is log10(10) =
        // 1.0.
        viewModel.mapIntensityValues((0 until 3694).joinToString("\n") { "Buf$it:${(1000.0 + it) / 10}" }, false)
        viewModel.mapWavelengthToAbsorbance()

        assertEquals(350.1, viewModel.wavelengthToAbsorbance[0][0], 1e-9)
        assertEquals(1.0, viewModel.wavelengthToAbsorbance[0][1], 1e-12)
        with(viewModel.calculationVariableList[0]) {
            // Pixel 1 pairs with mirrored pixel 3694, whose reference value is 1000 + 3693.
            assertEquals(listOf(1, 3694, 1000.0 + 3693), listOf(pixelNo, invertedPixelNo, i0))
        }
        viewModel.patientDetails = PatientData("Ann", 30, "F", TestRightResultType.UNDEFINED)
        viewModel.calculateResults()
        assertEquals(1, DataHolder.sampleReadCounter)
    }
}
