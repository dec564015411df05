/*
 * Retrofit chat-completions call. The Authorization value is sent exactly as passed, so any Bearer
 * prefix must come from the caller.
 */
package com.example.paprsync.data.service

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface OpenAiApi {
    @POST("v1/chat/completions")
    suspend fun getChatCompletion(
        @Header("Authorization") authorization: String,
        @Body request: OpenAiRequest
    ): OpenAiResponse
}
