/*
 * Stand-in for the device's shared storage and the user's switch on Android's all-files access
 * page, under Robolectric: Settings sets the app's MANAGE_EXTERNAL_STORAGE app op. Used by the
 * tests and the start command.
 */
package standin

import android.app.AppOpsManager
import android.os.Process
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

fun setAllFilesAccess(allowed: Boolean) {
    val app = RuntimeEnvironment.getApplication()
    ShadowEnvironment.addExternalDir("emulated")
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName,
        if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
}
