/*
 * Serializable token-call result; a success key missing from the JSON decodes as false.
 */
package com.alvario.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenResponse(
    val success: Boolean = false,
)
