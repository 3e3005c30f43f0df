/*
 * Serializable verse record whose fields all have defaults, so missing JSON keys still decode.
 */
package com.alvario.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Ayah(
    val surah: Int = 0,
    val number: Int = 0,
    val arabic: String = "",
    val translation: String = "",
    val transliteration: String? = null,
) {
    /**
     * Computed on every access and not serialized, since it has no backing field; surah 2, number
     * 255 gives "2:255".
     */
    val id: String get() = "$surah:$number"
}
