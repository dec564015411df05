/*
 * Gives the domain layer access to stored scans by passing each AppRepository call straight to the
 * injected AppDao; only search changes its argument on the way through.
 */
package com.example.paprsync.data.repository

import com.example.paprsync.data.database.AppDao
import com.example.paprsync.data.database.ScanEntity
import com.example.paprsync.domain.repository.AppRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class AppRepositoryImpl @Inject constructor(
    private val appDao: AppDao
) : AppRepository {
    override fun getScans(): Flow<List<ScanEntity>> = appDao.getScans()

    override suspend fun getScanById(id: String): ScanEntity? = appDao.getScanById(id)

    override suspend fun insertScan(scan: ScanEntity) = appDao.insertScan(scan)

    override suspend fun updateScan(scan: ScanEntity) = appDao.updateScan(scan)

    override suspend fun deleteScan(scan: ScanEntity) = appDao.deleteScan(scan)

    /**
     * Puts % on both sides of the query, the SQL LIKE wildcard, so the DAO can match the term
     * anywhere; "inv" becomes "%inv%".
     */
    override fun searchScans(query: String): Flow<List<ScanEntity>> = appDao.searchScans("%$query%")
}
