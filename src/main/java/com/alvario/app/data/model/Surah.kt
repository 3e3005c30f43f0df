/*
 * Serializable surah record; every property has a default, so JSON lacking a key still decodes.
 */
package com.alvario.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Surah(
    val number: Int = 0,
    val name: String = "",
    val arabicName: String = "",
    val translation: String = "",
    val revelationType: String = "",
    val ayahCount: Int = 0,
)
