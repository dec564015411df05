/*
 * Runs the capture job on a bundled image: the text is read, formatted, stored and selected, and
 * its id is reported to the callback. A failed read must store nothing and still end processing.
 */
package com.example.paprsync

import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanJobTest {
    private val activity = startApp()
    private val viewModel = activity.viewModel

    @Test
    fun photoIsReadFormattedStoredAndSelected() {
        val photo = File.createTempFile("note", ".png")
        // The resource is copied to a file because processCapturedImage takes a filesystem path.
        javaClass.getResourceAsStream("/note.png")!!.use { input -> photo.outputStream().use { input.copyTo(it) } }
        var completedId: String? = null

        viewModel.processCapturedImage(photo.path) { completedId = it }
        // Processing is already on when the call returns, before any work finishes.
        assertTrue(viewModel.isProcessing.value)
        waitUntil { !viewModel.isProcessing.value }

        val stored = runBlocking { activity.repository.getScanById(completedId!!) }!!
        assertEquals(stored, viewModel.selectedScan.value)
        assertEquals(photo.path, stored.imagePath)
        assertTrue(stored.title.matches(Regex("Note \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
        // Only non-blank lines are compared, so blank lines in the OCR output do not matter.
        assertEquals(listOf("SHOPPING LIST", "- milk", "- bread", "todo call the bank"), stored.rawText.lines().filter { it.isNotBlank() })
        assertEquals("# SHOPPING LIST\n\n- milk\n- bread\n- [ ] call the bank", stored.formattedMarkdown)
    }

    @Test
    fun failedOcrStoresNothingAndEndsProcessing() {
        var completed = false
        viewModel.processCapturedImage(File("missing-photo.png").absolutePath) { completed = true }
        waitUntil { !viewModel.isProcessing.value }

        assertFalse(completed)
        assertNull(viewModel.selectedScan.value)
        assertEquals(emptyList<Any>(), runBlocking { activity.repository.getScans().first() })
    }
}
