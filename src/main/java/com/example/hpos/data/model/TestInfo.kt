/*
 * Immutable record of one test's values, result strings and file paths, taken by
 * Repository.saveToDatabase.
 */
package com.example.hpos.data.model

data class TestInfo(
    val value: String,
    val number1: String,
    val number2: String,
    val result: String,
    val resultConfirmatory: String,
    val directoryPath: String,
    val fullPath: String
)
