/*
 * Shows Material alert dialogs and toasts from a given Context. createAlertDialog sends each
 * button tap to the matching MyDialogListener callback, and onShowErrorToast picks how long the
 * toast stays from the message length.
 */
package com.example.hpos.presentation.utils

import android.content.Context
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object UIUtils {

    /**
     * Builds and shows the dialog in one step and returns nothing, so callers cannot dismiss it
     * later.
     */
    fun createAlertDialog(
        context: Context,
        title: String,
        subtitle: String,
        btnOneText: String,
        btnTwoText: String,
        listener: MyDialogListener
    ) {

        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(subtitle)
            .setNegativeButton(btnOneText) { dialog, which ->
                listener.onClickNegativeButton()
            }
            .setPositiveButton(btnTwoText) { dialog, which ->
                listener.onClickPositiveButton()
            }
            .show()


    }

    fun onShowErrorToast(context: Context, msg: String) {
        // Longer messages are shown for a longer time
        if (msg.length > 50) {
            // A 51-character message gets LENGTH_LONG, while exactly 50 characters still gets
            // LENGTH_SHORT.
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

}
