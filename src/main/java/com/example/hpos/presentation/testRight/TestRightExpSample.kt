/*
 * Runs a sample measurement for a patient over USB and turns the device replies into saved
 * results. A validated form and a confirmation dialog start the cycle. The "run" command is sent
 * first, then "printAll" for light intensities. Each step waits for the reply's closing marker and
 * posts the next step on the main-thread handler after a delay. The view model shared with the
 * activity holds the patient details, run counter and computed values across repeated runs until
 * the results screen replaces this one.
 */
package com.example.hpos.presentation.testRight

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.PreferenceUtility
import com.example.hpos.data.constant.Constants
import com.example.hpos.data.constant.TestRightCommands
import com.example.hpos.data.model.ErrorMessage
import com.example.hpos.data.model.PatientData
import com.example.hpos.data.model.TestRightResultType
import com.example.hpos.data.model.TestType
import com.example.hpos.databinding.FragmentTestRightExpSampleBinding
import com.example.hpos.presentation.UsbServiceListener
import com.example.hpos.presentation.utils.MyDialogListener
import com.example.hpos.presentation.utils.UIUtils
import kotlin.math.max

class TestRightExpSample : Fragment() {

	private lateinit var binding: FragmentTestRightExpSampleBinding
	/**
	 * Scoped to the activity, so patientDetails and numberOfSampleRun outlive this fragment and
	 * are seen by the results fragment that replaces it.
	 */
	internal val viewModel: TestRightViewModel by activityViewModels()
	val TAG = "TestRightExpSample"
	/**
	 * Every delayed step of the command chain is queued here, so it runs on the main thread and
	 * can be cancelled together in onDestroy.
	 */
	private val handler = Handler(Looper.getMainLooper())

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View {
		binding = FragmentTestRightExpSampleBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		setupListeners()
	}

	private fun setupListeners() {
		// While a command is in flight the form is dimmed and submit is disabled, which keeps a
		// second cycle from being started over the first.
		viewModel.progressBar.observe(viewLifecycleOwner) {
			if (it) {
				binding.progressBar.visibility = View.VISIBLE
				binding.clParent.alpha = 0.5f
				binding.btnSubmit.isEnabled = false
			} else {
				binding.progressBar.visibility = View.GONE
				binding.clParent.alpha = 1f
				binding.btnSubmit.isEnabled = true
			}
		}

		viewModel.errorTriggered.observe(viewLifecycleOwner) {
			it?.let {
				UIUtils.onShowErrorToast(requireContext(), it.message)
				// Only critical errors also leave the screen; normal errors, as posted by the USB
				// callbacks below, just show the toast.
				if (it.code == Constants.ERROR_CRITICAL) activity?.onBackPressed()
			}
		}
		// Patient details are stored before the dialog opens, so they are already set when the
		// positive button starts acquiring; the negative button leaves everything as it was.
		binding.btnSubmit.setOnClickListener {
			val patientData = validateAndReturnPatientData()
			if (patientData != null) {
				viewModel.patientDetails = patientData
				UIUtils.createAlertDialog(
					context = requireContext(),
					title = getString(R.string.have_you_placed_sample),
					subtitle = getString(R.string.please_place_sample),
					btnOneText = getString(R.string.no),
					btnTwoText = getString(R.string.yes_and_run),
					listener = object : MyDialogListener {
						override fun onClickPositiveButton() {
							startAcquiring()
						}

						override fun onClickNegativeButton() {

						}
					})

			}
		}


		// Touching a field's block clears the error that validation left on that field.
		binding.etNameBlock.setOnClickListener { binding.etName.isErrorEnabled = false }
		binding.etAgeBlock.setOnClickListener { binding.etAge.isErrorEnabled = false }
		binding.etGenderBlock.setOnClickListener { binding.ddGender.isErrorEnabled = false }

	}

	/**
	 * Checks name, age and gender in that order and stops at the first failure, setting the error
	 * on that field alone and returning null.
	 */
	private fun validateAndReturnPatientData(): PatientData? {
		//Validating fields
		//1. Name
		val name = binding.etName.editText?.text?.trim()
		if (name == null || name.isEmpty()) {
			binding.etName.error = getString(R.string.name_error)
			return null
		} else {
			// Rejects a name containing any of the characters listed in the class, such as a
			// slash, quote, colon or square bracket.
			val nameRegex = Regex("[|\\\\?*<\":>+\\[\\]'/]")
			if (nameRegex.containsMatchIn(name)) {
				binding.etName.error = getString(R.string.name_error_2)
				return null
			}
		}

		//2. age
		val age = binding.etAge.editText?.text?.trim()
		if (age == null || age.isEmpty()) {
			binding.etAge.error = getString(R.string.age_error)
			return null
		} else {
			// The allowed range is 0 to 199 inclusive: 199 passes, 200 shows the out-of-bound
			// error.
			if (age.toString().toInt() < 0 || age.toString().toInt() > 199) {
				binding.etAge.error = getString(R.string.age_error_out_of_bound)
				return null
			}
		}

		//3. Gender :
		val gender = binding.ddGender.editText?.text
		if (gender == null || gender.isEmpty()) {
			binding.ddGender.error = getString(R.string.gender_error)
			return null
		}
		//returning patient data which has validated input fields
		return PatientData(name.toString(), age.toString().toInt(), gender.toString(), TestRightResultType.UNDEFINED)
	}

	internal fun startAcquiring() {
		sendCmdToRun()

	}


	/**
	 * Reads may arrive in several chunks, so they are appended to one buffer and only its last 15
	 * characters are searched. A marker split as "...OK [" then "0]" is still found once the
	 * second chunk is appended.
	 */
	private fun sendCmdToRun() {
		Log.d(TAG, "sendCmdToRun() called")
		viewModel.progressBar.postValue(true)
		val response = StringBuilder()
		(activity as TestRightActivity).mService.eventDrivenWrite(TestRightCommands.run,object: UsbServiceListener {
			override fun onUsbRead(data: ByteArray?) {
				data?.let { bytes ->
					val decodedString = String(bytes, charset =  Charsets.UTF_8)
					response.append(decodedString)
					Log.d(TAG, decodedString)
					// the device ends its reply with "OK [0]"; a whitespace-only chunk after it
					// must not complete the reply again
					val lastChars = response.substring(max(response.length - 15, 0))
					if (decodedString.trim().isNotEmpty() && lastChars.contains("OK [0]", ignoreCase = true)) {
						Log.d(TAG, "onUsbRead() called in sendCmdToRun()" )
						// The progress bar is hidden only briefly, because the intensity fetch
						// turns it back on at once.
						handler.postDelayed({
							viewModel.progressBar.postValue(false)
							sendCmdToFetchLightIntensities()

						}, Constants.DELAY_BETWEEN_COMMANDS)
					}
				}
			}
			// A failed write or read ends the chain here; the user must press submit again to
			// retry.
			override fun onUsbError(ioException: Exception) {
				Log.e(TAG, "onUsbIoError() called in sendCmdToRun() -> " + ioException  )
				viewModel.errorTriggered.postValue(ErrorMessage("Please Try Again this step", Constants.ERROR_NORMAL))
				viewModel.progressBar.postValue(false)
			}

		})
	}

	/**
	 * Once the reply is complete, the whole accumulated text, not just the last chunk, is parsed
	 * by the view model.
	 */
	fun sendCmdToFetchLightIntensities() {
		Log.d(TAG, "sendCmdToFetchLightIntensities() called")
		viewModel.progressBar.postValue(true)
		val response = StringBuilder()
		(activity as TestRightActivity).mService.eventDrivenWrite(TestRightCommands.printAll, object : UsbServiceListener {
			override fun onUsbRead(data: ByteArray?) {
				data?.let { byteArray ->
					val decodedString = String(byteArray, charset =  Charsets.UTF_8)
					response.append(decodedString)
					Log.d(TAG, decodedString)
					if (decodedString.trim().isNotEmpty()) {
						val lastChars = response.substring(max(response.length - 15, 0))
						if (lastChars.contains("OK [0]", ignoreCase = true)) {
							Log.d(TAG, "onUsbRead() called in sendCmdToFetchLightIntensities()" )
							viewModel.mapIntensityValues(response.toString(), false)
							handler.postDelayed({
									checkIfToRunAgain()
							}, Constants.DELAY_BETWEEN_COMMANDS)

						}
					}

				}
			}

			override fun onUsbError(ioException: Exception) {
				Log.e(TAG, "onUsbIoError() called in sendCmdToFetchLightIntensities() -> " + ioException  )
				viewModel.errorTriggered.postValue(ErrorMessage("Please Try Again this step", Constants.ERROR_NORMAL))
				viewModel.progressBar.postValue(false)

			}

		})
	}

	/**
	 * Runs after each completed fetch. It counts the run, computes results for the selected test
	 * type and saves files, then either starts another run after the delay or finishes. With a
	 * limit of 3, runs 1 and 2 loop back and run 3 shows results.
	 */
	internal fun checkIfToRunAgain() {
		viewModel.numberOfSampleRun += 1
		viewModel.mapWavelengthToAbsorbance() //FIRST STEP OF CALCULATING ALL VALUES FOR TESTING
		if (DataHolder.selectedTestType == TestType.SICKLECERT)
			viewModel.calculateResults() //CALCULATING RESULTS FOR TESTRIGHT
		else viewModel.calculateResultsForSickleFind()
		saveDataLocally()
		if (viewModel.numberOfSampleRun < Constants.NO_OF_TIMES_TO_RUN_SAMPLE) {
			handler.postDelayed({
				startAcquiring()
			}, Constants.DELAY_BETWEEN_COMMANDS)
		} else {
			// Resetting here means the next patient's cycle starts its count from zero.
			viewModel.numberOfSampleRun = 0
			showResultsAfterAcquiring()
		}
	}

	private fun showResultsAfterAcquiring() {
		viewModel.progressBar.postValue(false)
		// The results fragment replaces this one in the same container and reads the shared view
		// model.
		parentFragmentManager.beginTransaction()
			.replace(R.id.fl_main, TestRightResults())
			.commit()
	}

	/**
	 * Files are written on every run, each with a fresh id. With serial S, name Ann and id 7, a
	 * SICKLECERT run writes HPOSSC_S_Ann_7.csv and log_S_Ann_7.txt, and the two names share the
	 * id.
	 */
	private fun saveDataLocally() {
		val patientName = viewModel.patientDetails.name
		val id = PreferenceUtility.generateId(requireContext())
		val fileNamePrefix = if (DataHolder.selectedTestType == TestType.SICKLECERT) {
			"HPOSSC_${DataHolder.deviceSerialNumber}_${patientName}_"
		} else {
			"HPOSSF_${DataHolder.deviceSerialNumber}_${patientName}_"
		}
		val fileName = "$fileNamePrefix$id.csv"
		saveCsv(fileName)
		val logName = "log_${DataHolder.deviceSerialNumber}_${patientName}_"
		val fileNameForLog = "$logName$id.txt"
		saveLog(fileNameForLog)
	}

	private fun saveCsv(fileName: String) {
		Log.d(TAG, "saveCsv() called")
		viewModel.saveCsv(requireContext().applicationContext, fileName)
		// The detailed copy reuses the same name with a prefix, so it pairs with its summary file.
		val fileNameForDetailedData = "detailed_$fileName"
		viewModel.saveCsvForTesting(requireContext().applicationContext, fileNameForDetailedData)
	}

	private fun saveLog(fileName: String) {
		Log.d(TAG, "saveLog() called")
		viewModel.saveLogWithPatient(requireContext().applicationContext, fileName)
	}

	override fun onDestroy() {
		super.onDestroy()
		// A step still waiting to run would use this fragment after it is gone.
		handler.removeCallbacksAndMessages(null)
	}


}
