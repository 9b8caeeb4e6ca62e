/*
 * Immutable pairing of message text and numeric code; being a data class gives it value equality.
 */
package com.example.hpos.data.model

data class ErrorMessage(val message: String, val code: Int)
