/*
 * Dagger component for the app: AppModule supplies storage and the repository, and the generated
 * AppViewModel modules fill the ViewModel map that PaprSyncApp's factory reads. Singleton bindings
 * live once per component. The context bound in create carries the ApplicationContext qualifier
 * that AppModule's database provider asks for.
 */
package com.example.paprsync.di

import android.content.Context
import androidx.lifecycle.ViewModel
import com.example.paprsync.domain.repository.AppRepository
import com.example.paprsync.presentation.viewmodel.AppViewModel_HiltModules
import dagger.BindsInstance
import dagger.Component
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, AppViewModel_HiltModules.BindsModule::class, AppViewModel_HiltModules.KeyModule::class])
interface AppComponent {
    fun viewModelProviders(): Map<Class<*>, @JvmSuppressWildcards Provider<ViewModel>>

    fun repository(): AppRepository

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance @ApplicationContext context: Context): AppComponent
    }
}
