// Stand-in for the app's content backend (the API host named in RetrofitProvider), which can't be
// reached from these machines. It serves GET <base>/api/<list> from the data files in stubs/data in
// the {"success":true,"count":N,"data":[...]} shape the app's models decode, filtered by
// ?category=; a list with no data file, or any other path, answers 404, and a data file that is not
// a JSON array answers 500.
package com.alvario.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object ContentServer {
    private val lists = setOf("announcements", "dualar", "hedisler", "exlaq", "meqale", "ehli-beyt", "seirler", "hokmler")

    /** Where the list files (<list>.json) are read from, on every request. */
    @Volatile var dataDir: File = File("stubs/data")

    /** Requests answered so far, as "<path>?<query>". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private var server: HttpServer? = null
    private var port = 0

    /** The API base URL for RetrofitProvider's "ahli.api.url" setting. */
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    /** Starts on 127.0.0.1, on a free port the first time and on the same port after a stop. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            s.createContext("/") { exchange -> exchange.use { handle(it) } }
            s.start()
            server = s
            port = s.address.port
        }
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        requests += uri.path + (uri.rawQuery?.let { "?$it" } ?: "")
        val list = uri.path.removePrefix("/api/")
        val file = File(dataDir, "$list.json")
        if (exchange.requestMethod != "GET" || list !in lists || !file.isFile) {
            return send(exchange, 404, """{"success":false,"message":"Not found"}""")
        }
        val items = runCatching { Json.parseToJsonElement(file.readText()).jsonArray }
            .getOrElse { return send(exchange, 500, """{"success":false,"message":"Server error"}""") }
        val category = uri.rawQuery?.split('&')
            ?.map { it.split('=', limit = 2) }
            ?.firstOrNull { it[0] == "category" && it.size == 2 }
            ?.let { URLDecoder.decode(it[1], Charsets.UTF_8) }
        val data = if (category == null) items else items.filter {
            it.jsonObject["category"]?.jsonPrimitive?.contentOrNull == category
        }
        send(exchange, 200, buildJsonObject {
            put("success", true)
            put("count", data.size)
            put("data", JsonArray(data))
        }.toString())
    }

    private fun send(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
