/*
 * One row of the scans table, keyed by the string id; only imagePath may be null, and timestamp
 * drives the newest-first order.
 */
package com.example.paprsync.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "scans")
data class ScanEntity(
    @PrimaryKey val id: String,
    val title: String,
    val rawText: String,
    val formattedMarkdown: String,
    val imagePath: String?,
    val timestamp: Long
)
