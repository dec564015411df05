/*
 * Runs the tesseract command on an image path on the IO dispatcher and returns its trimmed text.
 * It throws IOException when the command cannot start or exits non-zero.
 */
package com.example.paprsync.data.service

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class OcrService @Inject constructor() {

    // Offline OCR: the Tesseract engine (Debian's tesseract-ocr) reads the image file.
    suspend fun recognizeTextFromFile(filePath: String): String = withContext(Dispatchers.IO) {
        val process = ProcessBuilder("tesseract", filePath, "stdout")
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        // Reading the whole output before waitFor keeps a full pipe from stalling the process.
        val text = process.inputStream.bufferedReader().readText()
        if (process.waitFor() != 0) throw IOException("OCR failed for $filePath")
        text.trim()
    }
}
