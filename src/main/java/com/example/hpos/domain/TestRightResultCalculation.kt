/*
 * Contract for turning [wavelength, absorbance] rows into a classified calculation result.
 */
package com.example.hpos.domain

import com.example.hpos.data.model.TestRightCalculationData

interface TestRightResultCalculation {

    fun getResults(wavelengthToAbsorbance: ArrayList<ArrayList<Double>>): TestRightCalculationData
}
