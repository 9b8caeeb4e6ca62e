/*
 * Checks the splash screen's storage step: with all-files access it makes the HPOS folder and goes
 * to the main screen, and without it, it opens the system settings page and asks again.
 */
package com.example.hpos.presentation

import android.app.Activity
import android.os.Environment
import android.provider.Settings
import com.example.hpos.data.DataHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.setAllFilesAccess
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun grantedAccessCreatesTheAppFolderAndOpensTheMainScreen() {
        setAllFilesAccess(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val folder = File(Environment.getExternalStorageDirectory(), "HPOS")
        assertTrue(folder.isDirectory)
        // The stored path ends in a slash, so callers can append file names to it directly.
        assertEquals(folder.absolutePath + "/", DataHolder.appFolderPath)
        assertTrue(DataHolder.isAppFolderCreated && DataHolder.storagePermissionGranted)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun refusedAccessOpensTheSettingsPageAndStaysWhenStillRefused() {
        setAllFilesAccess(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val settings = shadowOf(splash).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        // The settings intent names this app's package as a package: URI.
        assertEquals("package:com.example.hpos", settings.intent.dataString)
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)

        assertEquals("You must grant permission to storage to use the app", ShadowToast.getTextOfLatestToast())
        // After a cancelled result with access still refused, the same settings intent is started
        // again and nothing else follows, so the main screen is not opened.
        assertEquals(settings.intent, shadowOf(splash).nextStartedActivity)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
