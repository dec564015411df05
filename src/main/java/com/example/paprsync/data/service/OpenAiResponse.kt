/*
 * Chat-completions reply; each choice's nullable message reuses the request's Message type.
 */
package com.example.paprsync.data.service

data class OpenAiResponse(
    val choices: List<Choice>
) {
    data class Choice(
        val message: OpenAiRequest.Message?
    )
}
