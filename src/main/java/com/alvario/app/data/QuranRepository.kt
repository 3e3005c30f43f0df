package com.alvario.app.data

import android.content.Context
import com.alvario.app.data.model.Ayah
import com.alvario.app.data.model.Surah
import com.alvario.app.data.remote.RetrofitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Reads the bundled Quran text from `assets/quran/`. */
object QuranRepository {

    private val json: Json = RetrofitProvider.json

    @Volatile
    private var surahCache: List<Surah>? = null
    private val ayahCache = HashMap<Int, List<Ayah>>()
    /**
     * One mutex serializes loading for both caches, so a surah-list load and an ayah load never
     * run at once.
     */
    private val mutex = Mutex()

    /** All surahs (metadata only), ordered by number. */
    suspend fun surahs(context: Context): List<Surah> {
        surahCache?.let { return it }
        return mutex.withLock {
            // Re-check under the lock so callers that waited while another loaded return its
            // result instead of reading the asset again.
            surahCache?.let { return@withLock it }
            val loaded = loadSurahs(context)
            // A failed read caches the empty list too, so it is not retried until the process
            // restarts.
            surahCache = loaded
            loaded
        }
    }

    /** One surah's metadata (or null if missing). */
    suspend fun surah(context: Context, number: Int): Surah? =
        surahs(context).firstOrNull { it.number == number }

    /** One surah's ayahs. Empty if the bundled file is missing/unreadable. */
    suspend fun ayahs(context: Context, number: Int): List<Ayah> {
        ayahCache[number]?.let { return it }
        return mutex.withLock {
            ayahCache[number]?.let { return@withLock it }
            val loaded = loadAyahs(context, number)
            ayahCache[number] = loaded
            loaded
        }
    }

    private suspend fun loadSurahs(context: Context): List<Surah> = withContext(Dispatchers.IO) {
        // runCatching so every failure, whether reading the asset or decoding it,
        // is contained here and the surah list simply reads as empty.
        runCatching {
            val text = context.assets.open("quran/quran-meta.json")
                .bufferedReader(Charsets.UTF_8).use { it.readText() }
            json.decodeFromString(ListSerializer(Surah.serializer()), text).sortedBy { it.number }
        }.getOrElse { emptyList() }
    }

    private suspend fun loadAyahs(context: Context, number: Int): List<Ayah> = withContext(Dispatchers.IO) {
        // See loadSurahs: contain all failures, not just IOException.
        runCatching {
            // For number 2 this opens "quran/surah_2.json". An out-of-range number finds no file
            // and yields an empty list, which is then cached.
            val text = context.assets.open("quran/surah_$number.json")
                .bufferedReader(Charsets.UTF_8).use { it.readText() }
            json.decodeFromString(ListSerializer(Ayah.serializer()), text).sortedBy { it.number }
        }.getOrElse { emptyList() }
    }
}
