/*
 * Builds this activity's AppViewModel through the application's Dagger-backed factory.
 * ViewModelProvider keeps it in the activity's ViewModelStore, so later lookups return the same
 * instance.
 */
package com.example.paprsync

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.example.paprsync.presentation.viewmodel.AppViewModel

class MainActivity : ComponentActivity() {
    lateinit var viewModel: AppViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, (application as PaprSyncApp).viewModelFactory)[AppViewModel::class.java]
    }
}
