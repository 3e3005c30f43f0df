/*
 * Serializable bookmark record that holds display text plus a kind and item id.
 */
package com.alvario.app.data

import kotlinx.serialization.Serializable

/**
 * A single saved bookmark.
 */
@Serializable
data class Bookmark(
    val kind: String,
    val itemId: String,
    val title: String,
    val subtitle: String? = null,
) {
    /**
     * Joins kind and itemId with a pipe, so "book" and "42" give "book|42".
     */
    val key: String get() = "$kind|$itemId"
}
