/*
 * Callback pair invoked when the user taps a dialog's negative or positive button.
 */
package com.example.hpos.presentation.utils

interface MyDialogListener {
    fun onClickNegativeButton()
    fun onClickPositiveButton()
}
