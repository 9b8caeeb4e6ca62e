package com.example.hpos.data

import android.content.Context

object PreferenceUtility {

    private const val PREFS_NAME = "keys_prefs"
    private const val KEY_COUNTER = "counter"


    /**
     * Returns the counter value from before the increment, so the first ID is the prefix plus 100,
     * e.g. "S100", then "S101".
     */
    fun generateId(context: Context, prefix: String): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Get current counter value or start at 100
        val currentCounter = prefs.getInt(KEY_COUNTER, 100)
        val newCounterValue = currentCounter + 1

        // Save the new counter value back to preferences
        prefs.edit().putInt(KEY_COUNTER, newCounterValue).apply()

        // Return the new ID with the prefix
        return "$prefix$currentCounter"
    }

    /**
     * Shares KEY_COUNTER with the prefixed overload, so both draw numbers from one sequence.
     */
    fun generateId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Get current counter value or start at 100
        val currentCounter = prefs.getInt(KEY_COUNTER, 100)
        val newCounterValue = currentCounter + 1

        // Save the new counter value back to preferences
        prefs.edit().putInt(KEY_COUNTER, newCounterValue).apply()

        // Return the new ID
        return "$currentCounter"
    }
}
