/*
 * Application subclass that builds app-wide services on first use and keeps a static reference to
 * itself, and sets up notification channels once at process start.
 */
package com.alvario.app

import android.app.Application
import com.alvario.app.data.BookmarkStore
import com.alvario.app.data.ContentRepository
import com.alvario.app.data.SettingsStore
import com.alvario.app.data.cache.ContentCache
import com.alvario.app.location.LocationController
import com.alvario.app.notify.NotificationChannels

class AhliApp : Application() {

    val settingsStore: SettingsStore by lazy { SettingsStore(this) }
    val contentCache: ContentCache by lazy { ContentCache(this) }
    /**
     * First access also creates contentCache, so the repository and contentCache share one cache
     * instance.
     */
    val contentRepository: ContentRepository by lazy { ContentRepository(contentCache) }
    val locationController: LocationController by lazy { LocationController(this) }
    val bookmarkStore: BookmarkStore by lazy { BookmarkStore(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        NotificationChannels.ensure(this)
    }

    companion object {
        private lateinit var instance: AhliApp
        /**
         * Throws if called before onCreate has assigned instance.
         */
        fun getInstance(): AhliApp = instance
    }
}
