/*
 * Request body shape for GeminiApi: user text goes in contents and the optional instruction reuses
 * the same Part type.
 */
package com.example.paprsync.data.service

data class GeminiRequest(
    val contents: List<Content>,
    val systemInstruction: SystemInstruction? = null
) {
    data class Content(
        val parts: List<Part>
    ) {
        data class Part(
            val text: String
        )
    }

    data class SystemInstruction(
        val parts: List<Content.Part>
    )
}
