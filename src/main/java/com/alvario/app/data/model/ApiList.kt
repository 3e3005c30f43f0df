/*
 * Serializable generic wrapper for a success flag, optional count and item list.
 */
package com.alvario.app.data.model

import kotlinx.serialization.Serializable

/**
 * Missing fields fall back to false or null defaults when decoded.
 */
@Serializable
data class ApiList<T>(
    val success: Boolean = false,
    val count: Int? = null,
    val data: List<T>? = null
)
