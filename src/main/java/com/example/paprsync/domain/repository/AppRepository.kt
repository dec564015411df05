/*
 * Scan storage operations reached through AppComponent.repository(), mirroring AppDao's queries
 * one for one; an unknown id gives null, as AppJobsTest checks.
 */
package com.example.paprsync.domain.repository

import com.example.paprsync.data.database.ScanEntity
import kotlinx.coroutines.flow.Flow

interface AppRepository {
    fun getScans(): Flow<List<ScanEntity>>

    suspend fun getScanById(id: String): ScanEntity?

    suspend fun insertScan(scan: ScanEntity)

    suspend fun updateScan(scan: ScanEntity)

    suspend fun deleteScan(scan: ScanEntity)

    fun searchScans(query: String): Flow<List<ScanEntity>>
}
