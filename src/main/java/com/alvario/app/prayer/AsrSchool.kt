/*
 * Asr calculation school, stored by its id string; a null or unknown id reads as STANDARD.
 */
package com.alvario.app.prayer

enum class AsrSchool(val id: String) {
    STANDARD("standard"),
    HANAFI("hanafi");

    companion object {
        fun fromId(id: String?): AsrSchool =
            entries.firstOrNull { it.id == id } ?: STANDARD
    }
}
