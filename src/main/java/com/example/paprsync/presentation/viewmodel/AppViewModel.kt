/*
 * Holds the app's screen state for capturing, listing, searching, editing and deleting scans, and
 * keeps the AI provider settings in shared preferences. A captured image goes through offline OCR
 * and offline formatting and is saved through the repository. It then becomes the selected scan,
 * which later AI formatting and edits replace with updated copies. The scan list follows the
 * search query, and isProcessing and processingStep report whichever long task is running.
 */
package com.example.paprsync.presentation.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.paprsync.data.database.ScanEntity
import com.example.paprsync.data.service.AiFormatterService
import com.example.paprsync.data.service.OcrService
import com.example.paprsync.domain.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AppViewModel @Inject constructor(
    private val repository: AppRepository,
    private val ocrService: OcrService,
    private val aiFormatterService: AiFormatterService,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * All three settings flows are seeded from this file once, at construction, and the update
     * methods below write back to it.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("paprsync_prefs", Context.MODE_PRIVATE)

    // Settings Flow
    private val _aiProvider = MutableStateFlow(prefs.getString("provider", "gemini") ?: "gemini")
    val aiProvider: StateFlow<String> = _aiProvider.asStateFlow()

    private val _openAiKey = MutableStateFlow(prefs.getString("openai_key", "") ?: "")
    val openAiKey: StateFlow<String> = _openAiKey.asStateFlow()

    private val _geminiKey = MutableStateFlow(prefs.getString("gemini_key", "") ?: "")
    val geminiKey: StateFlow<String> = _geminiKey.asStateFlow()

    /**
     * The flow is set before the write, so observers see the new value at once while apply() saves
     * it in the background.
     */
    fun updateAiProvider(provider: String) {
        _aiProvider.value = provider
        prefs.edit().putString("provider", provider).apply()
    }

    fun updateOpenAiKey(key: String) {
        _openAiKey.value = key
        prefs.edit().putString("openai_key", key).apply()
    }

    fun updateGeminiKey(key: String) {
        _geminiKey.value = key
        prefs.edit().putString("gemini_key", key).apply()
    }

    // Search Query
    val searchQuery = MutableStateFlow("")
    
    // Scans Flow with filter
    @OptIn(ExperimentalCoroutinesApi::class)
    val scans: Flow<List<ScanEntity>> = searchQuery.flatMapLatest { query ->
        if (query.isBlank()) {
            // flatMapLatest cancels the previous query's flow on every query change, and a query
            // of only whitespace counts as blank and lists every scan.
            repository.getScans()
        } else {
            repository.searchScans(query)
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // Selected Scan
    val selectedScan = MutableStateFlow<ScanEntity?>(null)

    fun selectScan(scan: ScanEntity?) {
        selectedScan.value = scan
    }

    // Captured image path
    var capturedImagePath: MutableState<String?> = mutableStateOf<String?>(null)
    /**
     * Both processing methods set and clear this same flag, so if they overlap, the first to
     * finish clears it.
     */
    var isProcessing: MutableState<Boolean> = mutableStateOf(false)
    var processingStep: MutableState<String> = mutableStateOf("")

    /**
     * The title comes from the current local time, for example "Note 2024-05-01 14:30" with this
     * pattern, and the id is a random UUID.
     */
    fun processCapturedImage(filePath: String, onComplete: (String) -> Unit) {
        capturedImagePath.value = filePath
        isProcessing.value = true
        processingStep.value = "Running offline OCR..."

        viewModelScope.launch {
            try {
                // Run OCR
                val rawText = ocrService.recognizeTextFromFile(filePath)
                
                // Create ScanEntity
                val newScan = ScanEntity(
                    id = UUID.randomUUID().toString(),
                    title = "Note ${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())}",
                    rawText = rawText,
                    formattedMarkdown = aiFormatterService.formatOffline(rawText),
                    imagePath = filePath,
                    timestamp = System.currentTimeMillis()
                )
                
                // Insert into DB
                repository.insertScan(newScan)
                // Selecting the scan before onComplete lets whatever handles the id find it
                // already selected.
                selectedScan.value = newScan
                
                onComplete(newScan.id)
            } catch (e: Exception) {
                // On failure nothing is inserted and onComplete is never called, and finally still
                // clears the flag.
                e.printStackTrace()
            } finally {
                isProcessing.value = false
            }
        }
    }

    fun runAiFormattingForSelected() {
        // With no selection it returns before touching isProcessing.
        val scan = selectedScan.value ?: return
        isProcessing.value = true
        processingStep.value = "AI formatting with ${aiProvider.value.uppercase()}..."

        viewModelScope.launch {
            try {
                // Any provider other than "openai" uses the Gemini key.
                val apiKey = if (aiProvider.value == "openai") openAiKey.value else geminiKey.value
                val formatted = aiFormatterService.formatText(
                    rawText = scan.rawText,
                    provider = aiProvider.value,
                    apiKey = apiKey
                )
                
                // The copy keeps id, rawText and imagePath. The selected scan changes only after
                // updateScan returns without throwing.
                val updatedScan = scan.copy(formattedMarkdown = formatted)
                repository.updateScan(updatedScan)
                selectedScan.value = updatedScan
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isProcessing.value = false
            }
        }
    }

    fun updateSelectedScanContent(title: String, markdown: String) {
        val current = selectedScan.value ?: return
        val updated = current.copy(title = title, formattedMarkdown = markdown)
        // The selected scan changes before the database write is launched, so the screen does not
        // wait for the write.
        selectedScan.value = updated
        viewModelScope.launch {
            repository.updateScan(updated)
        }
    }

    fun deleteScan(scan: ScanEntity) {
        viewModelScope.launch {
            repository.deleteScan(scan)
            // Remove image file if exists
            scan.imagePath?.let {
                val file = File(it)
                if (file.exists()) file.delete()
            }
            // Ids are compared because the selected scan may be a copy that no longer equals the
            // passed-in object.
            if (selectedScan.value?.id == scan.id) {
                selectedScan.value = null
            }
        }
    }
}
