/*
 * Dagger bindings that lead from the application context to one Room database file, its DAO and
 * the repository interface.
 */
package com.example.paprsync.di

import android.content.Context
import androidx.room.Room
import com.example.paprsync.data.database.AppDao
import com.example.paprsync.data.database.AppDatabase
import com.example.paprsync.data.repository.AppRepositoryImpl
import com.example.paprsync.domain.repository.AppRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object AppModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "paprsync.db").build()

    @Provides
    fun provideAppDao(database: AppDatabase): AppDao = database.appDao()

    @Provides
    fun provideRepository(repository: AppRepositoryImpl): AppRepository = repository
}
