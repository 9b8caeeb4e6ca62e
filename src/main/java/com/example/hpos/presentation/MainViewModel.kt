/*
 * ViewModel obtained by MainActivity through MyViewModelFactory; it declares no members.
 */
package com.example.hpos.presentation

import androidx.lifecycle.ViewModel

class MainViewModel: ViewModel() {
}
