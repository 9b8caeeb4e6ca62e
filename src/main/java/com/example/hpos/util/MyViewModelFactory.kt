/*
 * Lets ViewModelProvider build MainViewModel or TestRightViewModel by matching the requested class
 * and calling their no-argument constructors.
 */
package com.example.hpos.util

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.hpos.presentation.MainViewModel
import com.example.hpos.presentation.testRight.TestRightViewModel

class MyViewModelFactory(private val context: Context): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself returns a
        // MainViewModel.
        if(modelClass.isAssignableFrom(MainViewModel::class.java)) {
            return MainViewModel() as T
        }

        if(modelClass.isAssignableFrom(TestRightViewModel::class.java)) {
            return TestRightViewModel() as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
