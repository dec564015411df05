/*
 * Drives formatting of one stored note against the local AiStandIn server. Each test picks a
 * provider and key through the ViewModel, formats the selected note and waits for processing to
 * end. It then reads the row back and checks that the selection matches what was stored.
 */
package com.example.paprsync

import com.example.paprsync.data.database.ScanEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AiStandIn

@RunWith(RobolectricTestRunner::class)
class AiFormattingTest {
    /**
     * Field initializers run in order, so both URLs point at the server before startApp below
     * builds the app.
     */
    private val standIn = AiStandIn().also {
        System.setProperty("paprsync.openai.url", it.url)
        System.setProperty("paprsync.gemini.url", it.url)
    }
    private val activity = startApp()
    private val viewModel = activity.viewModel
    /**
     * For the raw text MEETING / need to call Ann, the server gives a heading naming the provider
     * plus one bullet per line. The offline rules instead give # MEETING and the task - [ ] call
     * Ann.
     */
    private val note = ScanEntity("1", "Note", "MEETING\nneed to call Ann", "old", null, 1)

    @Before
    fun storeNote() = runBlocking { activity.repository.insertScan(note) }

    @After
    fun stopTheStandIn() {
        standIn.stop()
        System.clearProperty("paprsync.openai.url")
        System.clearProperty("paprsync.gemini.url")
    }

    /** Selects the stored note, sets the provider and its key, formats it and hands back the stored Markdown. */
    private fun formatNote(provider: String, key: String): String {
        viewModel.selectScan(note)
        viewModel.updateAiProvider(provider)
        if (provider == "openai") viewModel.updateOpenAiKey(key) else viewModel.updateGeminiKey(key)
        viewModel.runAiFormattingForSelected()
        waitUntil { !viewModel.isProcessing.value }
        val stored = runBlocking { activity.repository.getScanById("1") }!!
        assertEquals(stored, viewModel.selectedScan.value)
        return stored.formattedMarkdown
    }

    @Test
    fun eachProviderStoresItsServiceReply() {
        assertEquals("# openai\n\n- MEETING\n- need to call Ann", formatNote("openai", "sk-key"))
        assertEquals("# gemini\n\n- MEETING\n- need to call Ann", formatNote("gemini", "g-key"))
        assertEquals(2, standIn.requests.get())
    }

    @Test
    fun blankKeyOrFailingServiceFallsBackToOfflineFormatting() {
        val offline = "# MEETING\n\n- [ ] call Ann"
        // A blank key sends no request, as the zero count shows. Stopping the server then makes
        // the Gemini call fail, and both cases end in offline output.
        assertEquals(offline, formatNote("openai", " "))
        assertEquals(0, standIn.requests.get())
        standIn.stop()
        assertEquals(offline, formatNote("gemini", "g-key"))
    }

    @Test
    fun nothingHappensWithoutASelection() {
        viewModel.runAiFormattingForSelected()
        assertFalse(viewModel.isProcessing.value)
        assertEquals("", viewModel.processingStep.value)
    }
}
