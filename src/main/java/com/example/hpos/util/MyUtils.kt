/*
 * Creates, when absent, a folder named after the app_name string under the external storage root
 * and returns its path.
 */
package com.example.hpos.util

import android.content.Context
import android.os.Environment
import com.example.hpos.R
import java.io.File

object MyUtils {

    fun createAppFolder(context: Context): String? {
        val dir =
            Environment.getExternalStorageDirectory().absolutePath + "/" + context.resources.getString(
                R.string.app_name
            ) + "/"
        val file = File(dir)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                // A null result means mkdirs failed, so no folder is available.
                return null
            }
        }
        // The path ends with a slash, so file names can be appended directly.
        return dir
    }

}
