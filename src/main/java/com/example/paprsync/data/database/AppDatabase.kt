/*
 * Room database holding only the scans table at schema version 1, reached through appDao().
 */
package com.example.paprsync.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ScanEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao
}
