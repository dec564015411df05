/*
 * Turns raw OCR text into Markdown, either through a remote model (OpenAI or Gemini, chosen by the
 * provider string) or through local line-by-line rules. formatText tries the remote path only when
 * a key is present. It falls back to formatOffline on a missing key, an empty response or any
 * exception, so callers always receive a string. Both Retrofit clients and the shared system
 * prompt are built once per instance.
 */
package com.example.paprsync.data.service

import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class AiFormatterService @Inject constructor() {

    /**
     * The base URL is read from a JVM system property when the instance is built, and the public
     * endpoint is used when the property is unset.
     */
    private val openAiRetrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("paprsync.openai.url", "https://api.openai.com/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val geminiRetrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("paprsync.gemini.url", "https://generativelanguage.googleapis.com/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val openAiApi = openAiRetrofit.create(OpenAiApi::class.java)
    private val geminiApi = geminiRetrofit.create(GeminiApi::class.java)

    private val systemPrompt = "You are a document formatting assistant. Convert raw OCR text into clean, well-structured Markdown. Detect: titles, bullet points, numbered lists, action items (add [ ] prefix), and section breaks. Preserve the writer's intent."

    suspend fun formatText(rawText: String, provider: String, apiKey: String?): String {
        // A null, empty or whitespace-only key skips the network entirely.
        if (apiKey.isNullOrBlank()) {
            return formatOffline(rawText)
        }

        return try {
            // The provider match ignores case; any value other than "openai" goes to Gemini.
            if (provider.lowercase() == "openai") {
                val request = OpenAiRequest(
                    messages = listOf(
                        OpenAiRequest.Message("system", systemPrompt),
                        OpenAiRequest.Message("user", rawText)
                    )
                )
                // OpenAI gets the key as a Bearer header, while Gemini gets it as the "key" query
                // parameter.
                val response = openAiApi.getChatCompletion("Bearer $apiKey", request)
                // An empty choices list or null content falls back to the offline result instead
                // of returning null.
                response.choices.firstOrNull()?.message?.content ?: formatOffline(rawText)
            } else {
                val request = GeminiRequest(
                    contents = listOf(GeminiRequest.Content(listOf(GeminiRequest.Content.Part(rawText)))),
                    systemInstruction = GeminiRequest.SystemInstruction(listOf(GeminiRequest.Content.Part(systemPrompt)))
                )
                val response = geminiApi.generateContent(apiKey, request)
                response.candidates.firstOrNull()?.content?.parts?.firstOrNull()?.text ?: formatOffline(rawText)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback gracefully if network/API fails
            formatOffline(rawText)
        }
    }

    // Smart offline fallback simulating AI formatting rules
    fun formatOffline(rawText: String): String {
        // Blank input yields an empty string without any scanning.
        if (rawText.isBlank()) return ""

        // Lines are trimmed first, so indentation never affects the prefix checks below.
        val lines = rawText.split("\n").map { it.trim() }
        val formatted = StringBuilder()
        
        // Only the first qualifying line becomes a level-1 heading; later all-caps lines fall
        // through to the remaining rules.
        var titleAdded = false
        
        for (line in lines) {
            if (line.isEmpty()) continue
            
            // Heuristic 1: A short line in all caps is likely a title
            if (!titleAdded && line.length < 40 && line.all { it.isUpperCase() || it.isWhitespace() || it.isDigit() }) {
                formatted.append("# $line\n\n")
                titleAdded = true
                continue
            }
            
            // Heuristic 2: Bullet-like patterns
            if (line.startsWith("-") || line.startsWith("*") || line.startsWith("•")) {
                // The marker character is dropped and replaced with "- ", so "• milk" becomes "-
                // milk".
                formatted.append("- ${line.substring(1).trim()}\n")
                continue
            }
            
            // Heuristic 3: Ordered list patterns
            if (line.matches(Regex("^\\d+\\..*"))) {
                formatted.append("$line\n")
                continue
            }
            
            // Heuristic 4: Action items
            if (line.startsWith("[ ]") || line.startsWith("[x]")) {
                formatted.append("$line\n")
                continue
            }
            
            // Heuristic 5: Section titles ending with colons
            if (line.length < 30 && line.endsWith(":")) {
                // The colon is kept, so "Notes:" becomes "## Notes:".
                formatted.append("## $line\n\n")
                continue
            }

            // Heuristic 6: Action lines
            val lowerLine = line.lowercase()
            if (lowerLine.startsWith("todo") || lowerLine.startsWith("need to") || lowerLine.startsWith("task:")) {
                // The regex ignores case, so it strips the same prefix the lowercase check found:
                // "Need to call back" becomes "- [ ] call back".
                val cleanLine = line.replace(Regex("^(todo|need to|task:)\\s*", RegexOption.IGNORE_CASE), "")
                formatted.append("- [ ] $cleanLine\n")
                continue
            }
            
            // Default: paragraph
            formatted.append("$line\n\n")
        }
        
        // The trim removes the trailing blank line left after a final heading or paragraph.
        return formatted.toString().trim()
    }
}
