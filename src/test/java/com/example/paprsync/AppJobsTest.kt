/*
 * Checks the list, search, selection, edit, delete and settings jobs of AppViewModel against the
 * app's Room database under Robolectric. It waits with waitUntil wherever work finishes off the
 * calling thread. Fixture timestamps 1 to 4 fix the newest-first order that every list assertion
 * expects.
 */
package com.example.paprsync

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.paprsync.data.database.ScanEntity
import com.example.paprsync.presentation.viewmodel.AppViewModel
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    private val activity = startApp()
    private val viewModel = activity.viewModel

    private val groceries = ScanEntity("1", "Groceries", "buy milk", "- buy milk", null, 1)
    private val bank = ScanEntity("2", "Bank", "call", "- call", null, 2)
    private val thanks = ScanEntity("3", "Misc", "send thanks", "send", null, 3)
    private val plankton = ScanEntity("4", "Biology", "sea", "- [ ] plankton", null, 4)

    private fun store(vararg scans: ScanEntity) = runBlocking { scans.forEach { activity.repository.insertScan(it) } }

    /** Sets the search query and waits for `scans` to hand back [count] scans. */
    private fun scansFor(query: String, count: Int): List<ScanEntity>? {
        var latest: List<ScanEntity>? = null
        // The collector runs in viewModelScope on the main looper, which waitUntil idles. It is
        // never cancelled, so it keeps recording emissions until the ViewModel is cleared.
        viewModel.viewModelScope.launch { viewModel.scans.collect { latest = it } }
        viewModel.searchQuery.value = query
        // Waiting on the size skips earlier emissions, such as the list before the query takes
        // effect.
        waitUntil { latest?.size == count }
        return latest
    }

    @Test
    fun startHoldsTheViewModelBuiltByTheComponent() {
        val factory = (activity.application as PaprSyncApp).viewModelFactory
        assertSame(viewModel, ViewModelProvider(activity, factory)[AppViewModel::class.java])
        // gemini is the provider before any setting is changed.
        assertEquals("gemini", viewModel.aiProvider.value)
    }

    @Test
    fun blankQueryListsEveryScanNewestFirst() {
        store(groceries, bank, thanks)
        assertEquals(listOf(thanks, bank, groceries), scansFor("  ", 3))
    }

    @Test
    fun searchFindsTheQueryInsideAnyTextField() {
        store(groceries, bank, thanks, plankton)
        // ank matches the Bank title, send thanks in rawText and - [ ] plankton in the Markdown,
        // but nothing in Groceries; timestamps 4, 3 and 2 set the order.
        assertEquals(listOf(plankton, thanks, bank), scansFor("ank", 3))
    }

    @Test
    fun openSelectsTheScanAndFindsItById() {
        store(groceries)
        viewModel.selectScan(groceries)
        assertEquals(groceries, viewModel.selectedScan.value)
        runBlocking {
            assertEquals(groceries, activity.repository.getScanById("1"))
            assertNull(activity.repository.getScanById("unknown"))
        }
    }

    @Test
    fun editUpdatesTheSelectionAtOnceAndThenTheRow() {
        store(groceries)
        viewModel.selectScan(groceries)
        // The selection changes synchronously, so it is checked at once; the row is written later,
        // hence the wait.
        viewModel.updateSelectedScanContent("Shopping", "# Shopping")
        val edited = groceries.copy(title = "Shopping", formattedMarkdown = "# Shopping")
        assertEquals(edited, viewModel.selectedScan.value)
        waitUntil { runBlocking { activity.repository.getScanById("1") } == edited }
    }

    @Test
    fun deleteRemovesRowAndImageAndClearsOnlyItsOwnSelection() {
        val image = File.createTempFile("scan", ".png")
        val withImage = groceries.copy(imagePath = image.path)
        store(withImage, bank)
        viewModel.selectScan(withImage)

        viewModel.deleteScan(bank)
        waitUntil { runBlocking { activity.repository.getScanById("2") } == null }
        assertEquals(withImage, viewModel.selectedScan.value)

        // A copy with another title still deletes row 1, since Room matches by primary key. It
        // also clears the selection, so the selection is not compared by full equality.
        viewModel.deleteScan(withImage.copy(title = "older copy"))
        waitUntil { viewModel.selectedScan.value == null }
        assertNull(runBlocking { activity.repository.getScanById("1") })
        assertFalse(image.exists())
    }

    @Test
    fun settingsChangeAtOnceAndAreReadBackByANewViewModel() {
        viewModel.updateAiProvider("openai")
        viewModel.updateOpenAiKey("sk-one")
        viewModel.updateGeminiKey("g-two")
        assertEquals("openai", viewModel.aiProvider.value)

        // A second Activity has its own ViewModelStore, so a distinct AppViewModel is made, and
        // its values can only come from what the first one saved.
        val next = startApp().viewModel
        assertTrue(next !== viewModel)
        assertEquals(listOf("openai", "sk-one", "g-two"), listOf(next.aiProvider.value, next.openAiKey.value, next.geminiKey.value))
    }
}
