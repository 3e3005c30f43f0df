package com.alvario.app.data

import com.alvario.app.data.cache.ContentCache
import com.alvario.app.data.model.Announcement
import com.alvario.app.data.model.Article
import com.alvario.app.data.model.Dua
import com.alvario.app.data.model.Hadith
import com.alvario.app.data.remote.AhliApi
import com.alvario.app.data.remote.RetrofitProvider
import retrofit2.HttpException

/**
 * Okunurlar cache-first çalışır: önce yerel önbellek döner, yoksa (veya yenileme
 * istenirse) ağdan çekilip önbelleğe yazılır.
 */
class ContentRepository(
    private val cache: ContentCache,
    private val api: AhliApi = RetrofitProvider.api,
) {
    // --- Dualar ---
    suspend fun loadDualar(category: String? = null): List<Dua> {
        val key = "dualar:${category ?: "all"}"
        // Only null counts as a miss; a cached empty list is returned without a network call.
        cache.readList(key, Dua.serializer())?.let { return it }
        return refreshDualar(category)
    }

    suspend fun refreshDualar(category: String? = null): List<Dua> {
        // A null data field becomes an empty list, which is then cached like any result.
        val data = api.getDualar(category).data.orEmpty()
        // This key must match the one built in loadDualar (a null category gives "dualar:all"), or
        // refreshed data would never be read back.
        cache.writeList("dualar:${category ?: "all"}", data, Dua.serializer())
        return data
    }

    // --- Hədislər ---
    suspend fun loadHedisler(category: String? = null): List<Hadith> {
        val key = "hedisler:${category ?: "all"}"
        cache.readList(key, Hadith.serializer())?.let { return it }
        return refreshHedisler(category)
    }

    suspend fun refreshHedisler(category: String? = null): List<Hadith> {
        val data = api.getHedisler(category).data.orEmpty()
        // Same key format as loadHedisler, so the next load reads this entry.
        cache.writeList("hedisler:${category ?: "all"}", data, Hadith.serializer())
        return data
    }

    // --- Məqalə kateqoriyaları ---
    suspend fun loadExlaq(): List<Article> = loadArticles("exlaq") { api.getExlaq().data.orEmpty() }
    suspend fun loadMeqale(): List<Article> = loadArticles("meqale") { api.getMeqale().data.orEmpty() }
    suspend fun loadSeirler(): List<Article> = loadArticles("seirler") { api.getSeirler().data.orEmpty() }
    suspend fun loadEhliBeyt(): List<Article> = loadArticles("ehli-beyt") { api.getEhliBeyt().data.orEmpty() }
    suspend fun loadHokmler(): List<Article> = loadArticles("hokmler") { api.getHokmler().data.orEmpty() }

    /**
     * Verilən kateqoriyanın məqalələrini ağdan çəkir və önbelleğe yazır.
     * Tanınan açarlar: exlaq / meqale / seirler / ehli-beyt / hokmler. Başqa açarlar üçün
     * boş siyahı yazılır və qaytarılır.
     */
    suspend fun refreshArticles(key: String): List<Article> {
        val data = when (key) {
            "exlaq" -> api.getExlaq().data.orEmpty()
            "meqale" -> api.getMeqale().data.orEmpty()
            "seirler" -> api.getSeirler().data.orEmpty()
            "ehli-beyt" -> api.getEhliBeyt().data.orEmpty()
            "hokmler" -> api.getHokmler().data.orEmpty()
            else -> emptyList()
        }
        // Article keys carry no prefix, so this writes the same entry that loadArticles reads.
        cache.writeList(key, data, Article.serializer())
        return data
    }

    /** Dua məzmunu — id ilə tap (bütün dualar siyahısından). */
    suspend fun findDua(id: String): Dua? =
        loadDualar().firstOrNull { it.id == id }

    /** Hədis məzmunu — id ilə tap. */
    suspend fun findHadith(id: String): Hadith? =
        loadHedisler().firstOrNull { it.id == id }

    /** Article məzmunu — key (exlaq/meqale/seirler/ehli-beyt/hokmler) və id ilə tapmaq. */
    suspend fun findArticle(key: String, id: String): Article? {
        val all = when (key) {
            "exlaq" -> loadExlaq()
            "meqale" -> loadMeqale()
            "seirler" -> loadSeirler()
            "ehli-beyt" -> loadEhliBeyt()
            "hokmler" -> loadHokmler()
            else -> emptyList()
        }
        // Yields null when the id is absent or the key is not one of the five listed.
        return all.firstOrNull { it.id == id }
    }

    private suspend fun loadArticles(key: String, fetch: suspend () -> List<Article>): List<Article> {
        cache.readList(key, Article.serializer())?.let { return it }
        val data = fetch()
        cache.writeList(key, data, Article.serializer())
        return data
    }

    // --- Elanlar ---
    suspend fun loadAnnouncements(): List<Announcement> {
        cache.readList("announcements", Announcement.serializer())?.let { return it }
        val data = try {
            api.getAnnouncements().data.orEmpty()
        } catch (e: HttpException) {
            // 404 olduqda elanlar boş sayılır; digər xətalar ötürülür.
            if (e.code() == 404) emptyList() else throw e
        }
        // A 404 arrives here as an empty list and is cached like any other result, so later loads
        // return it without calling the API again.
        cache.writeList("announcements", data, Announcement.serializer())
        return data
    }
}
