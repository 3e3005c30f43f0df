/*
 * Serializable body that carries a device token, with platform set to "android" unless a caller
 * passes another value.
 */
package com.alvario.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenRequest(
    val token: String,
    val platform: String = "android",
)
