/*
 * Mutable per-pixel record whose fields all default to zero, so an empty instance can be filled in
 * step by step.
 */
package com.example.hpos.data.model

data class CalculationVariableForTest(
    var pixelNo: Int = 0,
    var wavelength: Double = 0.0,
    var invertedPixelNo: Int = 0,
    var i0: Double = 0.0,
    var i: Double = 0.0,
    var absorbance: Double = 0.0,

)
