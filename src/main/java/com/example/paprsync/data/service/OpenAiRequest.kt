/*
 * Chat-completions body whose model is gpt-4o-mini unless a caller sets another.
 */
package com.example.paprsync.data.service

data class OpenAiRequest(
    val model: String = "gpt-4o-mini",
    val messages: List<Message>
) {
    data class Message(
        val role: String,
        val content: String
    )
}
