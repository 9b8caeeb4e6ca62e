/*
 * Home screen where the user picks one of two test types and sees whether a compatible USB serial
 * device is attached. Tapping a card stores the chosen TestType in DataHolder and opens
 * TestRightActivity. USB state lives in DataHolder.usbConnected. It is set by probing serial
 * drivers when the options menu is built and on each attach broadcast, and cleared on detach. An
 * observer swaps the toolbar icon to match. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, so the two stay paired for the activity's lifetime.
 */
package com.example.hpos.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.constant.Constants
import com.example.hpos.data.model.TestType
import com.example.hpos.databinding.ActivityMainBinding
import com.example.hpos.presentation.testRight.TestRightActivity
import com.example.hpos.util.MyViewModelFactory
import com.hoho.android.usbserial.driver.UsbSerialProber

class MainActivity : AppCompatActivity() {
    private val TAG = "MainActivity"
    private lateinit var binding: ActivityMainBinding
    /**
     * Null until onCreateOptionsMenu runs, so icon updates before then are skipped by the safe
     * calls.
     */
    private var myMenu : Menu? = null
    private lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, MyViewModelFactory(applicationContext))[MainViewModel::class.java]
        setSupportActionBar(binding.myToolbar)
        setupListeners()

        val filter = IntentFilter()
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        // Registered here and removed in onDestroy; registering elsewhere without moving the
        // unregister call would unbalance the pair.
        registerReceiver(mUsbReceiver, filter)
    }

    /**
     * Writes the result to shared LiveData, so any observer, including this activity's icon
     * observer, reacts to it.
     */
    private fun checkAndUpdateUsbConnection() {
        val usbDefaultProber = UsbSerialProber.getDefaultProber()
        val usbManager = getSystemService(USB_SERVICE) as UsbManager
        val drivers = usbDefaultProber.findAllDrivers(usbManager)
        // Only the first driver is checked against the expected product and vendor ids
        if(drivers.isNotEmpty() && drivers[0].device.productId == Constants.DEVICE_PRODUCT_ID && drivers[0].device.vendorId == Constants.DEVICE_VENDOR_ID) {
            // A match needs both ids on the first driver. If the first device matches neither id,
            // the result is "Not Compatible" even when a later driver in the list would match.
            Log.d(TAG, "Device matched -> product = ${drivers[0].device.productId}, vendor = ${drivers[0].device.vendorId}")
            DataHolder.usbConnected.value = true
        } else if(drivers.isNotEmpty()) {
            Log.d(TAG, "Device NOT matched -> product = ${drivers[0].device.productId}, vendor = ${drivers[0].device.vendorId}")
            // Only shown when a driver exists but its ids differ; with no drivers the flag is just
            // cleared silently.
            Toast.makeText(this, "Device Not Compatible", Toast.LENGTH_SHORT).show()
            DataHolder.usbConnected.value = false
        } else {
            Log.d(TAG, "Device NOT Connected")
            DataHolder.usbConnected.value = false
        }
    }

    private fun setupListeners() {
        binding.cvItem1.setOnClickListener {
            DataHolder.selectedTestType = TestType.SICKLECERT
            val intent = Intent(applicationContext, TestRightActivity::class.java)
            startActivity(intent)
        }

        binding.cvItem2.setOnClickListener {
            DataHolder.selectedTestType = TestType.SICKLEFIND
            val intent = Intent(applicationContext, TestRightActivity::class.java)
            startActivity(intent)
        }

        // Bound to this activity's lifecycle, so updates stop after it is destroyed. Item 0 is the
        // first entry of my_menu.
        DataHolder.usbConnected.observe(this) { connected ->
            if(connected) {
                myMenu?.getItem(0)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_usb_24)
            } else {
                myMenu?.getItem(0)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_usb_off_24)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.my_menu, menu)
        myMenu = menu
        // The probe runs after myMenu is assigned, so the resulting LiveData change can already
        // set the menu icon.
        checkAndUpdateUsbConnection()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mUsbReceiver)
    }

    private var mUsbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action

            // Detach clears the flag directly without probing the devices that remain.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                DataHolder.usbConnected.value = false
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == action) {
                // The attached device is probed as at start, so an incompatible one is not shown
                // as connected.
                checkAndUpdateUsbConnection()
            }
        }
    }
}
