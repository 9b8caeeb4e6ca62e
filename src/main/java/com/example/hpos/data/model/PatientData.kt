/*
 * Patient details are fixed at creation, while results is a var so it can be replaced later.
 */
package com.example.hpos.data.model

data class PatientData(
    val name: String,
    val age: Int,
    val gender: String,
    var results: TestRightResultType
)
