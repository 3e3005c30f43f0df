package com.alvario.app.data.cache

import android.content.Context
import com.alvario.app.data.remote.RetrofitProvider
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Cache for list content.
 *
 * Lists are kept in an in-memory map for the lifetime of the process and
 * persisted as JSON under the app cache directory. Read and write failures
 * are swallowed so a cache failure never propagates to the caller.
 */
class ContentCache(context: Context) {

    private val dir = File(context.cacheDir, "content").apply { mkdirs() }
    private val memory = ConcurrentHashMap<String, Any>()
    private val json: Json = RetrofitProvider.json

    /**
     * Slashes become underscores so the key stays one file inside dir; keys "a/b" and "a_b"
     * therefore share a file.
     */
    private fun fileFor(key: String) = File(dir, key.replace('/', '_') + ".json")

    @Suppress("UNCHECKED_CAST")
    fun <T> readList(key: String, itemSerializer: KSerializer<T>): List<T>? {
        (memory[key] as? List<T>)?.let { return it }
        val f = fileFor(key)
        if (!f.exists()) return null
        return runCatching {
            val parsed = json.decodeFromString(ListSerializer(itemSerializer), f.readText())
            memory[key] = parsed
            parsed
        }.getOrNull()
    }

    fun <T> writeList(key: String, value: List<T>, itemSerializer: KSerializer<T>) {
        // Memory is set first, so this process still sees the new list when the disk write fails.
        memory[key] = value
        runCatching {
            fileFor(key).writeText(json.encodeToString(ListSerializer(itemSerializer), value))
        }
    }

    /** Clears the in-memory entries and all persisted cache files. */
    fun clear() {
        memory.clear()
        runCatching { dir.listFiles()?.forEach { it.delete() } }
    }
}
