/*
 * Shows the outcome of a blood test for the patient held in the activity-shared
 * TestRightViewModel, then routes the user onward. The result views shown depend on
 * DataHolder.selectedTestType and the patient's result, and an unrecognised result sends the user
 * straight back to sampling. Moving onward goes to the reference screen or the sample screen,
 * depending on DataHolder.sampleReadCounter, which this fragment also resets.
 */
package com.example.hpos.presentation.testRight

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.hpos.R
import com.example.hpos.data.DataHolder
import com.example.hpos.data.PreferenceUtility
import com.example.hpos.data.constant.Constants
import com.example.hpos.data.model.TestRightResultType
import com.example.hpos.data.model.TestType
import com.example.hpos.databinding.FragmentTestRightResultsBinding
import com.example.hpos.presentation.MainActivity
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class TestRightResults : Fragment() {

    /**
     * Assigned in onCreateView, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTestRightResultsBinding
    /**
     * Scoped to the host activity, so patientDetails filled in by earlier screens of the same
     * activity is read here.
     */
    private val viewModel: TestRightViewModel by activityViewModels()
    private val TAG = "TestRightResults"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = FragmentTestRightResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        // Runs after the view exists, since every binding access below needs the inflated layout.
        updateResults()
    }

    private fun setupListeners() {
        binding.ivHome.setOnClickListener {
            startActivity(Intent(requireContext().applicationContext, MainActivity::class.java))
        }
        binding.ivNext.setOnClickListener {
            moveToSamplePage()
        }
    }

    private fun updateResults() {

        binding.tvName.text =
            getString(R.string.name_in_textview, viewModel.patientDetails.name)
        binding.tvAge.text = getString(R.string.age_in_textview, viewModel.patientDetails.age.toString())
        binding.tvGender.text =
            getString(R.string.gender_in_textview, viewModel.patientDetails.gender)

        // Only the SICKLECERT test distinguishes five outcomes; other test types accept just
        // NORMAL and SICKLECELLDISEASE, relabelled as Negative and Positive.
        if(DataHolder.selectedTestType == TestType.SICKLECERT)
        {
            when (viewModel.patientDetails.results) {
                TestRightResultType.NORMAL -> {
                    binding.resultNormal.visibility = View.VISIBLE
                }
                TestRightResultType.SICKLECELLDISEASE -> {
                    binding.resultDisease.visibility = View.VISIBLE
                }
                TestRightResultType.SICKLECELLTRAIT -> {
                    binding.resultTrait.visibility = View.VISIBLE
                }
                TestRightResultType.POSITIVEBORDERLINE -> {
                    binding.resultPositiveBorderline.visibility = View.VISIBLE
                    // Borderline outcomes also reveal the recommendation line, with whatever text
                    // the layout gives it.
                    binding.tvRecommended.visibility = View.VISIBLE
                }
                TestRightResultType.NEGATIVEBORDERLINE -> {
                    binding.resultNegativeBorderline.visibility = View.VISIBLE
                    binding.tvRecommended.visibility = View.VISIBLE
                }
                else -> {
                    // Any other result, including one valid only for SICKLECERT, shows the toast
                    // and replaces this fragment at once.
                    Toast.makeText(requireContext().applicationContext, "Please Test Again", Toast.LENGTH_LONG).show()
                    moveToSamplePage()
                }
            }
        }
        else
        {
            when (viewModel.patientDetails.results) {
                TestRightResultType.NORMAL -> {
                    binding.resultNormal.visibility = View.VISIBLE
                    binding.resultNormal.text = "Negative"
                }
                TestRightResultType.SICKLECELLDISEASE -> {
                    binding.resultDisease.visibility = View.VISIBLE
                    binding.resultDisease.text = "Positive"
                }
                else -> {
                    Toast.makeText(requireContext().applicationContext, "Please Test Again", Toast.LENGTH_LONG).show()
                    moveToSamplePage()
                }
            }
        }

        // Runs after the result branch and overwrites the recommendation text, so age 4 shows
        // recommended_age even for NORMAL, while age 5 keeps the layout's own text.
        if(viewModel.patientDetails.age < 5)
        {
            binding.tvRecommended.visibility = View.VISIBLE
            binding.tvRecommended.text = getString(R.string.recommended_age)
        }
    }

    /**
     * Reached from the next button and from the unrecognised-result path above.
     */
    fun moveToSamplePage(){
        // Once the sample counter passes 9999, a new reference has to be taken
        if(DataHolder.sampleReadCounter > Constants.MAXIMUM_TEST_ALLOWED_BEFORE_REFERENCE){
            // resets the counter and the reference flag
            DataHolder.sampleReadCounter =  0
            // Clearing the flag together with the counter makes the reference screen start a fresh
            // cycle.
            DataHolder.isReferenceTaken = false
            parentFragmentManager.beginTransaction()
                .replace(R.id.fl_main, TestRightExpReference())
                .commit()
        }
        else{
            parentFragmentManager.beginTransaction()
                .replace(R.id.fl_main, TestRightExpSample())
                .commit()
        }
    }


    @Throws(IOException::class)
    private fun saveLog(){
        Log.d(TAG, "saveLog() called")
        // Seconds resolution, so two logs saved within the same second get the same file name.
        val dateText = SimpleDateFormat("ddMMyyyy HHmmss").format(Date())
        val fileName = "log_${dateText}.txt"
        viewModel.saveLog(requireContext().applicationContext, fileName)
    }

    private fun saveCsv() {
        Log.d(TAG, "saveCsv() called")
        val fileNamePrefix = "HPOSSC_" + DataHolder.deviceSerialNumber + "_"
        // The prefix carries the device serial number, and ".csv" is appended to whatever id
        // generateId returns.
        val fileName = PreferenceUtility.generateId(requireContext(), fileNamePrefix) + ".csv"
        viewModel.saveCsv(requireContext().applicationContext, fileName)
        // Writes a second file under the same name with a "testing" prefix.
        viewModel.saveCsvForTesting(requireContext().applicationContext, "testing" + fileName)
    }

}
