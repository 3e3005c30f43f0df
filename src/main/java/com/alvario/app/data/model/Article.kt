/*
 * Models an article decoded with kotlinx.serialization; every field has a default, so absent JSON
 * keys still decode.
 */
package com.alvario.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Article(
    @SerialName("_id") val mongoId: String? = null,
    @SerialName("id") val altId: String? = null,
    val title: String = "",
    val content: String = "",
    val author: String? = null,
    val source: String? = null,
    val category: String? = null,
    val language: String? = null,
    val views: Int? = null,
    val createdAt: String? = null,
    val publishedAt: String? = null
) {
    /**
     * Prefers "_id", then "id"; with neither, it falls back to the title's hash, so articles with
     * identical titles share an id.
     */
    val id: String get() = mongoId ?: altId ?: "article-${title.hashCode()}"
}
