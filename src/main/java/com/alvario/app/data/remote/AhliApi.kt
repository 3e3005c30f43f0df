/*
 * Declares the HTTP endpoints as suspend functions, so each call must run inside a coroutine and
 * either returns the decoded body or throws. The paths carry no leading slash, so they resolve
 * beneath the base URL's path rather than replacing it. Five article endpoints decode into the
 * same ApiList<Article> type.
 */
package com.alvario.app.data.remote

import com.alvario.app.data.model.Announcement
import com.alvario.app.data.model.ApiCategoryList
import com.alvario.app.data.model.ApiItem
import com.alvario.app.data.model.ApiList
import com.alvario.app.data.model.Article
import com.alvario.app.data.model.DeviceTokenRequest
import com.alvario.app.data.model.DeviceTokenResponse
import com.alvario.app.data.model.Dua
import com.alvario.app.data.model.Hadith
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AhliApi {

    @GET("announcements")
    suspend fun getAnnouncements(): ApiList<Announcement>

    /**
     * A null category drops the query parameter entirely, so the server gets an unfiltered
     * request; getDualar behaves the same way.
     */
    @GET("hedisler")
    suspend fun getHedisler(@Query("category") category: String? = null): ApiList<Hadith>

    @GET("dualar")
    suspend fun getDualar(@Query("category") category: String? = null): ApiList<Dua>

    @GET("dualar/categories")
    suspend fun getDuaCategories(): ApiCategoryList

    /**
     * Retrofit URL-encodes the id into this path segment.
     */
    @GET("dualar/{id}")
    suspend fun getDua(@Path("id") id: String): ApiItem<Dua>

    @GET("meqale")
    suspend fun getMeqale(): ApiList<Article>

    @GET("ehli-beyt")
    suspend fun getEhliBeyt(): ApiList<Article>

    @GET("exlaq")
    suspend fun getExlaq(): ApiList<Article>

    @GET("seirler")
    suspend fun getSeirler(): ApiList<Article>

    @GET("hokmler")
    suspend fun getHokmler(): ApiList<Article>

    // Device token qeydiyyatı
    @POST("device-tokens/register")
    suspend fun registerDeviceToken(@Body body: DeviceTokenRequest): DeviceTokenResponse
}
