/*
 * Outcome classes that the ratio calculators below can return.
 */
package com.example.hpos.data.model

enum class TestRightResultType {
    NORMAL,
    SICKLECELLTRAIT,
    SICKLECELLDISEASE,
    POSITIVEBORDERLINE,
    NEGATIVEBORDERLINE,
    UNDEFINED
}
