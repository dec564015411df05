/*
 * Creates the Dagger component in onCreate and exposes a ViewModel factory over it. The factory
 * reads component only when create is called, which works because Application.onCreate runs before
 * any activity asks.
 */
package com.example.paprsync

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.paprsync.di.AppComponent
import com.example.paprsync.di.DaggerAppComponent

class PaprSyncApp : Application() {
    lateinit var component: AppComponent
        private set

    // Hands out the ViewModels that the component's ViewModel map holds.
    val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            component.viewModelProviders()[modelClass]!!.get() as T
    }

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.factory().create(this)
    }
}
