/*
 * Describes one serializable announcement; every property has a default, so JSON lacking any of
 * these keys still decodes.
 */
package com.alvario.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Announcement(
    @SerialName("_id") val mongoId: String? = null,
    @SerialName("id") val altId: String? = null,
    val title: String = "",
    val body: String = "",
    val link: String? = null,
    val pushSent: Boolean? = null,
    val pushSentAt: String? = null,
    val createdAt: String? = null,
) {
    /**
     * Falls back from "_id" to "id", then to a title hash, so announcements with neither id but
     * equal titles get the same id.
     */
    val id: String get() = mongoId ?: altId ?: "ann-${title.hashCode()}"
}
