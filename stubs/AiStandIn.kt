// Stand-in for the OpenAI and Gemini HTTP APIs, which can't be reached here: a small local server on
// 127.0.0.1 for tries and tests, not the real services. It answers the two calls the app makes, in each
// API's JSON shape, with Markdown computed from the text it was sent, and 401 when the key is missing.
package stubs

import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class AiStandIn(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val requests = AtomicInteger()
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/v1/chat/completions") { exchange ->
            val body = readBody(exchange)
            // A key sent without the Bearer prefix passes here too, while OpenAI expects Bearer
            // authentication.
            val key = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val text = body.getAsJsonArray("messages").map { it.asJsonObject }
                .last { it["role"].asString == "user" }["content"].asString
            answer(exchange, key, """{"choices":[{"message":{"role":"assistant","content":${quote(reply("openai", text))}}}]}""")
        }
        server.createContext("/v1beta/models/gemini-1.5-flash:generateContent") { exchange ->
            val body = readBody(exchange)
            val key = exchange.requestURI.rawQuery?.split("&")
                ?.firstOrNull { it.startsWith("key=") }?.removePrefix("key=")
            val text = body.getAsJsonArray("contents")[0].asJsonObject
                .getAsJsonArray("parts")[0].asJsonObject["text"].asString
            answer(exchange, key, """{"candidates":[{"content":{"parts":[{"text":${quote(reply("gemini", text))}}]}}]}""")
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun readBody(exchange: HttpExchange) =
        JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject.also { requests.incrementAndGet() }

    private fun answer(exchange: HttpExchange, key: String?, json: String) {
        // Any non-blank key gets 200 here, whereas the real OpenAI and Gemini services also reject
        // keys they don't recognise.
        val (status, out) = if (key.isNullOrBlank()) 401 to """{"error":"missing key"}""" else 200 to json
        val bytes = out.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun quote(text: String) = JsonPrimitive(text).toString()

    // The reply: a heading naming the service, then each non-blank line of the text as a bullet.
    private fun reply(service: String, text: String) =
        "# $service\n\n" + text.lines().filter { it.isNotBlank() }.joinToString("\n") { "- ${it.trim()}" }
}

fun main(args: Array<String>) {
    val standIn = AiStandIn(args.firstOrNull()?.toInt() ?: 8089)
    println("AI stand-in listening on ${standIn.url}")
}
