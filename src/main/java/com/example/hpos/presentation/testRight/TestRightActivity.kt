/*
 * Finds the first USB serial driver, accepts it only if its product and vendor IDs match the
 * configured device, and opens it, asking the user for permission through a one-time broadcast
 * when opening yields no connection. The flow runs onCreate, connectUsb, then optionally
 * requestUserPermission and the receiver calling connectUsb again, then setupService,
 * onServiceConnected and moveToNext. mDriver and mConnection are set during probing and read when
 * the service binds, while viewModel.isServiceConnected decides whether onDestroy disconnects and
 * unbinds.
 */
package com.example.hpos.presentation.testRight

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.Menu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.constant.Constants
import com.example.hpos.databinding.ActivityTestRightBinding
import com.example.hpos.util.MyViewModelFactory
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialProber

class TestRightActivity : AppCompatActivity() {
    private val TAG = "TestRightActivity"
    private lateinit var mDriver: UsbSerialDriver
    private lateinit var viewModel: TestRightViewModel
    private lateinit var binding: ActivityTestRightBinding
    /**
     * Assigned only in onServiceConnected, so it is read only after isServiceConnected has been
     * set to true.
     */
    lateinit var mService: UsbService
    private var myMenu: Menu? = null
    /**
     * Stays null until openDevice succeeds; setupService is reached only after a non-null
     * connection is stored here.
     */
    private var mConnection: UsbDeviceConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestRightBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, MyViewModelFactory(applicationContext)).get(TestRightViewModel::class.java)
        setSupportActionBar(binding.myToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupListener()
        connectUsb(false)
    }

    private fun setupListener() {
        DataHolder.usbConnected.observe(this) {
            Log.d("USB OBSERVE","testrightactivity called -> $it")
            when (it) {
                true -> {
                    // myMenu is null until onCreateOptionsMenu runs, so an emission before the
                    // menu exists changes no icon.
                    myMenu?.getItem(0)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_usb_24)
                }
                else ->{
                    myMenu?.getItem(0)?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_usb_off_24)
                    Toast.makeText(this, "Device is Disconnected", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun connectUsb(permissionValue: Boolean) {
        Log.d(TAG, "connectUsb() called, permission variable = $permissionValue")
        val usbManager = getSystemService(USB_SERVICE) as UsbManager
        // Only the first driver found is considered, even when several devices are attached.
        val availableDrivers: List<UsbSerialDriver> = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager)
        if (availableDrivers.isNotEmpty()) {
            mDriver = availableDrivers[0]
            // A driver with a matching product ID but a different vendor ID still fails this check
            // and closes the screen.
            if (mDriver.device.productId == Constants.DEVICE_PRODUCT_ID && mDriver.device.vendorId == Constants.DEVICE_VENDOR_ID){
                // A null connection is treated as missing permission, which triggers the
                // permission request instead of an error.
                mConnection = usbManager.openDevice(mDriver.device)
                if (mConnection == null) {
                    requestUserPermission(usbManager,mDriver.device)
                    return
                }
                // The serial number may be read only with the permission.
                DataHolder.deviceSerialNumber = mDriver.device.serialNumber.toString()
                setupService()
                return
            } else {
                Toast.makeText(this, "Device Connected is not supported", Toast.LENGTH_SHORT).show()
                onBackPressed()
                return
            }
        }
        // Reached only when the prober found no drivers at all.
        onErrorReported("No Device is Connected")
    }

    private fun requestUserPermission(usbManager: UsbManager, device: UsbDevice) {
        val pendingIntent: PendingIntent
        val ACTION_USB_PERMISSION = "com.example.hpos.USB_PERMISSION"
        // From Android 12 a PendingIntent must declare mutability, and it is left mutable so the
        // system can add the permission-granted extra to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, 0, Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_MUTABLE)
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 0, Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT)
        }
        val filter = IntentFilter(ACTION_USB_PERMISSION)
        // The receiver is registered anew for each request and unregisters itself on its first
        // answer, so repeated requests do not stack registrations.
        registerReceiver(broadcastReceiver, filter)
        usbManager.requestPermission(device, pendingIntent)
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Locks on the receiver object itself.
            synchronized(this) {
                // One answer per request; the next request registers the receiver again.
                unregisterReceiver(this)

                val hasPermission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)/* permission granted*/

                // The device extra only gates the retry; connectUsb probes the drivers again
                // rather than using this instance.
                val device = intent.getParcelableExtra<UsbDevice>("device")

                if (hasPermission) {
                    // With permission granted, the second pass through connectUsb should open the
                    // device and continue to the service binding.
                    device?.apply { connectUsb(true) }
                } else {
                    onErrorReported("permission denied for device")
                }

            }
        }
    }

    private fun setupService() {
        val bindingIntent = Intent(this, UsbService::class.java)
        // Binding is asynchronous; the remaining setup continues in onServiceConnected.
        bindService(bindingIntent, connection, BIND_AUTO_CREATE)
    }

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            mService = (service as UsbService.UsbServiceBinder).getService()
            viewModel.isServiceConnected = true
            // Relies on connectUsb having stored a non-null connection before it called
            // setupService.
            mService.connect(mDriver, mConnection!!)
            moveToNext()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            viewModel.isServiceConnected = false
        }
    }

    private fun moveToNext(){
    // The bind callback can arrive after the activity is torn down, and committing a transaction
    // then would throw.
    if (supportFragmentManager.isDestroyed)
        return
    // For example, with a limit of 5 and a counter of 6, the counter resets to 0 and a new
    // reference is required before more samples are taken.
    if (DataHolder.sampleReadCounter > Constants.MAXIMUM_TEST_ALLOWED_BEFORE_REFERENCE){
        DataHolder.sampleReadCounter = 0
        DataHolder.isReferenceTaken = false
        supportFragmentManager.beginTransaction()
            .replace(binding.flMain.id, TestRightExpReference())
            .commit()
    }else{
        // Samples are shown only once a reference has been taken; otherwise the reference screen
        // comes first.
        if (DataHolder.isReferenceTaken) {
            supportFragmentManager.beginTransaction()
                .replace(binding.flMain.id, TestRightExpSample())
                .commit()
        }else{
            supportFragmentManager.beginTransaction()
                .replace(binding.flMain.id, TestRightExpReference())
                .commit()
        }
    }
    }

    fun onErrorReported(msg:String){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // Prevents a second back press when an error arrives while the activity is already
        // closing.
        if (!isFinishing)
            onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.my_menu, menu)
        myMenu = menu
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when binding never completed, so onDestroy never touches the uninitialised
        // mService.
        if (viewModel.isServiceConnected){
            mService.disconnect()
            unbindService(connection)
            viewModel.isServiceConnected = false
        }
    }
}
