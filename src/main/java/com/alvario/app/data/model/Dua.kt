/*
 * Holds one dua decoded with kotlinx.serialization; every field has a default, so JSON missing any
 * key still decodes.
 */
package com.alvario.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Dua(
    @SerialName("_id") val mongoId: String? = null,
    @SerialName("id") val altId: String? = null,
    val arabic: String = "",
    val transliteration: String? = null,
    val translation: String = "",
    val category: String? = null,
    val language: String? = null,
    val isActive: Boolean? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
) {
    /**
     * Prefers _id, then id, else hashes the Arabic text, so keyless duas with identical Arabic get
     * the same id.
     */
    val id: String get() = mongoId ?: altId ?: "dua-${arabic.hashCode()}"
}
