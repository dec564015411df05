/*
 * Gemini reply body; each candidate's nullable content reuses the request's Content type.
 */
package com.example.paprsync.data.service

data class GeminiResponse(
    val candidates: List<Candidate>
) {
    data class Candidate(
        val content: GeminiRequest.Content?
    )
}
