/*
 * Models one decoded hadith; every field has a default, so JSON missing any key still decodes.
 */
package com.alvario.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Hadith(
    @SerialName("_id") val mongoId: String? = null,
    @SerialName("id") val altId: String? = null,
    val arabic: String = "",
    val translation: String = "",
    val source: String = "",
    val category: String? = null,
    val language: String? = null,
    val createdAt: String? = null
) {
    /**
     * Prefers the "_id" value, then "id", else builds one from the translation's hash, so
     * identical translations get identical ids.
     */
    val id: String get() = mongoId ?: altId ?: "hadith-${translation.hashCode()}"
}
