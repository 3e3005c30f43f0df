/*
 * Generic serializable response with a success flag and an optional payload of type T; both
 * default when absent.
 */
package com.alvario.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ApiItem<T>(
    val success: Boolean = false,
    val data: T? = null
)
