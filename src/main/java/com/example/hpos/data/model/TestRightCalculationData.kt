/*
 * Mutable holder for one calculation: two band absorbances with their wavelengths, the ratio, its
 * class bounds and the classified result.
 */
package com.example.hpos.data.model

data class TestRightCalculationData(
    var absorbanceOne: Double?=null,
    var wavelengthOfAbsorbanceOne: Double?=null,
    var absorbanceTwo: Double?=null,
    var wavelengthOfAbsorbanceTwo: Double?=null,
    var ratioMinRange: Double?=null,
    var ratioMaxRange: Double?=null,
    var ratioValue: Double?=null,
    var result : TestRightResultType = TestRightResultType.UNDEFINED
)
