/*
 * Runs a fixed chain of USB commands that takes a reference reading, then swaps this screen for
 * the sample screen. When the device constants are not yet held, it first fetches them. Each step
 * writes one command through the hosting activity's service. It gathers the replies in a listener
 * and, once a reply reports OK, posts the next step on the main-thread handler after a fixed
 * delay. The order is LED set, autoset, run, print all, then navigation. The activity-scoped view
 * model carries the shared progress and error state that the observers turn into screen changes.
 */
package com.example.hpos.presentation.testRight

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.constant.Constants
import com.example.hpos.data.constant.TestRightCommands
import com.example.hpos.data.model.ErrorMessage
import com.example.hpos.databinding.FragmentTestRightExpReferenceBinding
import com.example.hpos.presentation.UsbServiceListener
import com.example.hpos.presentation.utils.MyDialogListener
import com.example.hpos.presentation.utils.UIUtils
import kotlin.math.max

class TestRightExpReference : Fragment() {

    private lateinit var binding: FragmentTestRightExpReferenceBinding
    /**
     * Scoped to the activity, so progress, error and mapped values are shared with the activity
     * and with the sample fragment that replaces this one.
     */
    private val viewModel: TestRightViewModel by activityViewModels()
    private val TAG = "TestRightExpReference"
    /**
     * Every delayed step is posted here, so onDestroy can cancel all pending steps with one call.
     */
    private val handler = Handler(Looper.getMainLooper())


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTestRightExpReferenceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()

        // The fetch runs only while DataHolder has no constants. Setting progress first keeps the
        // button disabled until the fetch ends with success or error.
        if (DataHolder.deviceConstant == null) {
            viewModel.progressBar.postValue(true)
            handler.postDelayed({
                sendCmdToFetchDeviceConstant()
            }, Constants.DELAY_BETWEEN_COMMANDS)
        }
    }

    private fun setupListeners() {
        binding.btnSetReference.setOnClickListener {
            UIUtils.createAlertDialog(
                requireContext(),
                getString(R.string.have_you_placed),
                getString(R.string.please_place),
                getString(R.string.no),
                getString(R.string.yes),
                object : MyDialogListener {
                    override fun onClickPositiveButton() {
                        startTakingReference()
                    }

                    override fun onClickNegativeButton() {
                    }
                })
        }

        // A critical error also closes the screen through a back press, while any other code only
        // shows the toast.
        viewModel.errorTriggered.observe(viewLifecycleOwner) {
            it?.let {
                UIUtils.onShowErrorToast(requireContext(), it.message)
                if (it.code == Constants.ERROR_CRITICAL) {
                    activity?.onBackPressed()
                }
            }
        }

        // While true, the button is disabled, so a second command chain cannot be started from the
        // screen during a running step.
        viewModel.progressBar.observe(viewLifecycleOwner) {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
                binding.clParent.alpha = 0.5f
                binding.btnSetReference.isEnabled = false
            } else {
                binding.progressBar.visibility = View.GONE
                binding.clParent.alpha = 1f
                binding.btnSetReference.isEnabled = true
            }
        }
    }

    /**
     * The rest of the chain starts itself: each step, on success, schedules the next one.
     */
    private fun startTakingReference() {
        sendCmdToSetLed()
    }

    private fun sendCmdToFetchDeviceConstant() {
        Log.d(TAG, "sendCmdToFetchDeviceConstant() called")
        viewModel.progressBar.postValue(true)
        val fullReadOutput = StringBuilder()
        (activity as TestRightActivity).mService.eventDrivenWrite(TestRightCommands.read, object : UsbServiceListener {
            override fun onUsbRead(data: ByteArray?) {
                data?.let { bytes ->
                    val results = String(bytes)
                    fullReadOutput.append(results)
                    Log.d(TAG, "fullReadOutput = $fullReadOutput")
                    // The OK test and the mapping both look at everything accumulated so far, so
                    // a status split across two reads still matches.
                    if (fullReadOutput.contains("OK", true)) {
                        Log.d(TAG, "onUsbRead() called in sendCmdToFetchDeviceConstant() found OK")
                        viewModel.mapDeviceConstants(fullReadOutput.toString())
                        viewModel.progressBar.postValue(false)
                    } else if (results.contains("FINE", true)) {
                        Log.d(TAG, "results = FINE")
                        viewModel.progressBar.postValue(false)
                        viewModel.errorTriggered.postValue(ErrorMessage("Please Try Again!!", Constants.ERROR_CRITICAL))
                    }
                }
            }

            // Reported as a normal error, so only a toast appears and the screen stays open.
            override fun onUsbError(ioException: Exception) {
                Log.e(TAG, "onUsbIoError() called in sendCmdToFetchDeviceConstant() -> $ioException")
                viewModel.errorTriggered.postValue(ErrorMessage("Please Try Again this step", Constants.ERROR_NORMAL))
                viewModel.progressBar.postValue(false)
            }
        })
    }

    private fun sendCmdToSetLed() {
        Log.d(TAG, "sendCmdToSetLed() called")
        viewModel.progressBar.postValue(true)
        val fullReadOutput = StringBuilder()
        (activity as TestRightActivity).mService.eventDrivenWrite(TestRightCommands.led2Set50, object : UsbServiceListener {
            override fun onUsbRead(data: ByteArray?) {
                data?.let { bytes ->
                    val results = String(bytes)
                    fullReadOutput.append(results)
                    // Only the chunk just read is tested, so OK must arrive within a single read
                    // for the chain to go on.
                    if (results.contains("OK", true)) {
                        Log.d(TAG, "onUsbRead() called in sendCmdToSetLed()")
                        // The progress is cleared and then set again at once by the next step, so
                        // the button stays disabled only in effect.
                        handler.postDelayed({
                            viewModel.progressBar.postValue(false)
                            sendCmdToAutoset()
                        }, Constants.DELAY_BETWEEN_COMMANDS)
                    }
                }
            }

            // No error message is posted here. The progress is just cleared, which enables the
            // button so the user can start the chain again.
            override fun onUsbError(ioException: Exception) {
                Log.e(TAG, "onUsbIoError() called in sendCmdToSetLed() -> $ioException")
                viewModel.progressBar.postValue(false)
            }
        })
    }

     private fun sendCmdToAutoset() {
        Log.d(TAG, "sendCmdToAutoset() called")
        viewModel.progressBar.postValue(true)
        val fullReadOutput = StringBuilder()
        (activity as TestRightActivity).mService.eventDrivenWrite(TestRightCommands.autoset, object : UsbServiceListener {
            override fun onUsbRead(data: ByteArray?) {
                data?.let { bytes ->
                    val results = String(bytes)
                    fullReadOutput.append(results)
                    // Same pattern as the LED step: OK in this chunk schedules the run step after
                    // the delay.
                    if (results.contains("OK", true)) {
                        Log.d(TAG, "onUsbRead() called in sendCmdToAutoset()")
                        handler.postDelayed({
                            viewModel.progressBar.postValue(false)
                            sendCmdToRun()
                        }, Constants.DELAY_BETWEEN_COMMANDS)
                    }
                }
            }

            override fun onUsbError(ioException: Exception) {
                Log.e(TAG, "onUsbIoError() called in sendCmdToAutoset() -> $ioException")
                viewModel.progressBar.postValue(false)
            }
        })
    }

     private fun sendCmdToRun() {
        Log.d(TAG, "sendCmdToRun() called")
        viewModel.progressBar.postValue(true)
        val fullReadOutput = StringBuilder()
        (activity as TestRightActivity).mService.eventDrivenWrite(TestRightCommands.run, object : UsbServiceListener {
            override fun onUsbRead(data: ByteArray?) {
                data?.let { bytes ->
                    val results = String(bytes)
                    fullReadOutput.append(results)
                    // OK in this chunk schedules the final read-out after the delay.
                    if (results.contains("OK", true)) {
                        Log.d(TAG, "onUsbRead() called in sendCmdToRun()")
                        handler.postDelayed({
                            viewModel.progressBar.postValue(false)
                            sendCmdToFetchLightIntensities()
                        }, Constants.DELAY_BETWEEN_COMMANDS)
                    }
                }
            }

            override fun onUsbError(ioException: Exception) {
                Log.e(TAG, "onUsbIoError() called in sendCmdToRun() -> $ioException")
                viewModel.progressBar.postValue(false)
            }
        })
    }

     private fun sendCmdToFetchLightIntensities() {
        Log.d(TAG, "sendCmdToFetchLightIntensities() called")
        viewModel.progressBar.postValue(true)
        val fullReadOutput = StringBuilder()
        (activity as TestRightActivity).mService.eventDrivenWrite(TestRightCommands.printAll, object : UsbServiceListener {
            override fun onUsbRead(data: ByteArray?) {
                data?.let { bytes ->
                    val results = String(bytes)
                    fullReadOutput.append(results)
                    // Chunks that are only whitespace add to the buffer but do not trigger the
                    // status check.
                    if (results.trim().isNotEmpty()) {
                        // Only the tail of the output is checked for the final status
                        val last15Chars = fullReadOutput.substring(max(fullReadOutput.length - 15, 0))
                        if (last15Chars.contains("OK [0]", true)) {
                            Log.d(TAG, "onUsbRead() called in sendCmdToFetchLightIntensities()")
                            // The whole accumulated read-out, not just the tail, is handed over
                            // for mapping.
                            viewModel.mapIntensityValues(fullReadOutput.toString(), true)
                            // The flag is set at once, before the delayed navigation runs.
                            DataHolder.isReferenceTaken = true
                            handler.postDelayed({
                                viewModel.progressBar.postValue(false)
                                moveToSamplePage()
                            }, Constants.DELAY_BETWEEN_COMMANDS)
                        }
                    }
                }
            }

            override fun onUsbError(ioException: Exception) {
                Log.e(TAG, "onUsbIoError() called in sendCmdToFetchLightIntensities() -> $ioException")
                viewModel.errorTriggered.postValue(ErrorMessage("Please Try Again this step", Constants.ERROR_NORMAL))
                viewModel.progressBar.postValue(false)
            }
        })
    }

    private fun moveToSamplePage() {
        Toast.makeText(requireContext(), "Reference taken successfully.", Toast.LENGTH_SHORT).show()
        // The fragment in fl_main is replaced without adding it to the back stack. This fragment
        // is then destroyed, which clears any handler posts still pending.
        parentFragmentManager
            .beginTransaction()
            .replace(R.id.fl_main, TestRightExpSample())
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A step still waiting to run would use this fragment after it is gone.
        handler.removeCallbacksAndMessages(null)
    }
}
