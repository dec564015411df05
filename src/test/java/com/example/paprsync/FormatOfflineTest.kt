/*
 * Checks AiFormatterService.formatOffline on one note covering each kind of line, comparing the
 * exact Markdown, and checks that blank input gives an empty string.
 */
package com.example.paprsync

import com.example.paprsync.data.service.AiFormatterService
import org.junit.Assert.assertEquals
import org.junit.Test

class FormatOfflineTest {
    private val service = AiFormatterService()

    @Test
    fun offlineRulesShapeEachKindOfLine() {
        val raw = """
            NOTES:
            MEETING NOTES
            SECOND CAPS
            - alpha
            *  beta
            • gamma
            1. Intro
            [ ] open item
            [x] done item

            Agenda:
            TODO send minutes
            Need to book room
            task: review
            Just a paragraph line.
        """.trimIndent()
        val expected = "## NOTES:\n\n# MEETING NOTES\n\nSECOND CAPS\n\n- alpha\n- beta\n- gamma\n1. Intro\n" +
            "[ ] open item\n[x] done item\n## Agenda:\n\n- [ ] send minutes\n- [ ] book room\n- [ ] review\n" +
            "Just a paragraph line."
        assertEquals(expected, service.formatOffline(raw))
        assertEquals("", service.formatOffline(" \n "))
    }
}
