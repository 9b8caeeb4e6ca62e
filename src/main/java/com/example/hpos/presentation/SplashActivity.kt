/*
 * Startup screen that obtains storage access before moving on to MainActivity. On Android 11 (R)
 * and above it needs all-files access, asked for through the system settings screen. Below that it
 * requests the WRITE_EXTERNAL_STORAGE runtime permission. Each path records the outcome in
 * DataHolder.storagePermissionGranted. On success it creates the app folder and starts
 * MainActivity; on denial it shows a toast and stays on this screen.
 */
package com.example.hpos.presentation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.example.hpos.data.DataHolder
import com.example.hpos.databinding.ActivitySplashBinding
import com.example.hpos.util.MyUtils

class SplashActivity : AppCompatActivity() {
    private lateinit var binding : ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Called from onCreate so that the activity-result launchers are registered before the
        // activity is STARTED, which registerForActivityResult requires.
        checkForPermissions()
    }

    private fun checkForPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getPermissionsAboveAndroidR()
        } else {
            getPermissionsBelowAndroidR()
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getPermissionsAboveAndroidR() {
        if(!Environment.isExternalStorageManager()) {
            // Registered only when access is missing, still within onCreate.
            val requestStorage = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (Environment.isExternalStorageManager()) {
                    DataHolder.storagePermissionGranted = true
                    moveToLandingPage()
                } else {
                    DataHolder.storagePermissionGranted = false
                    Toast.makeText(this, "You must grant permission to storage to use the app", Toast.LENGTH_SHORT).show()
                }
            }
            val intent = Intent()
            intent.action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            // The package URI opens the settings page for this app rather than the general list.
            val uri = Uri.fromParts("package", this.packageName, null)
            intent.data = uri
            requestStorage.launch(intent)
        } else {
            DataHolder.storagePermissionGranted = true
            moveToLandingPage()
        }
    }

    private fun getPermissionsBelowAndroidR() {
        // Registered before the permission check because registration cannot be deferred to after
        // onCreate, even if the launcher then goes unused.
        val requestStorage = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                DataHolder.storagePermissionGranted = true
                moveToLandingPage()
            } else if (!granted) {
                DataHolder.storagePermissionGranted = false
                Toast.makeText(this, "You must grant permission to storage to use the app", Toast.LENGTH_SHORT).show()
            }
        }

        val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // The request is skipped only when both read and write are already granted.
        if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
            DataHolder.storagePermissionGranted = true
            moveToLandingPage()
        } else {
            requestStorage.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
       
    }

    /**
     * The folder is created before the switch, so DataHolder holds the folder path by the time
     * MainActivity starts.
     */
    private fun moveToLandingPage() {
        createAppFolder()
        val intent = Intent(applicationContext, MainActivity::class.java)
        startActivity(intent)
    }

    private fun createAppFolder() {
        val folderPath = MyUtils.createAppFolder(applicationContext)
        // A null path leaves both DataHolder folder fields unchanged, and startup proceeds anyway.
        if(folderPath != null) {
            DataHolder.isAppFolderCreated = true
            DataHolder.appFolderPath = folderPath
        }
    }
}
