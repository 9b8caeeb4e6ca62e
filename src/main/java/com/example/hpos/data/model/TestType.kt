/*
 * Enum of two test kinds, SICKLECERT and SICKLEFIND.
 */
package com.example.hpos.data.model

enum class TestType{
    SICKLECERT,
    SICKLEFIND
}
