/*
 * Room queries over the scans table. The two list queries return Flows that emit again on each
 * table change, newest first, while update and delete find rows by id alone.
 */
package com.example.paprsync.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface AppDao {
    @Query("SELECT * FROM scans ORDER BY timestamp DESC")
    fun getScans(): Flow<List<ScanEntity>>

    @Query("SELECT * FROM scans WHERE id = :id")
    suspend fun getScanById(id: String): ScanEntity?

    @Insert
    suspend fun insertScan(scan: ScanEntity)

    @Update
    suspend fun updateScan(scan: ScanEntity)

    @Delete
    suspend fun deleteScan(scan: ScanEntity)

    /**
     * The pattern is used as given, so callers supply the % wildcards.
     */
    @Query("SELECT * FROM scans WHERE title LIKE :query OR rawText LIKE :query OR formattedMarkdown LIKE :query ORDER BY timestamp DESC")
    fun searchScans(query: String): Flow<List<ScanEntity>>
}
