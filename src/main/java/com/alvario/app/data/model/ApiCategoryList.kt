/*
 * Serializable response with a success flag and optional category names; missing fields take their
 * defaults.
 */
package com.alvario.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ApiCategoryList(
    val success: Boolean = false,
    val data: List<String>? = null
)
