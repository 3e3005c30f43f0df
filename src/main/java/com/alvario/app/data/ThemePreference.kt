package com.alvario.app.data

/**
 * The user's appearance choice. [SYSTEM] defers to the device's light/dark setting;
 * [LIGHT] and [DARK] pin a fixed palette. [id] is the stable string stored for the
 * choice and [title] its display label.
 */
enum class ThemePreference(val id: String, val title: String) {
    /**
     * The ids are persisted, so renaming one makes stored choices fall back to SYSTEM through
     * fromId.
     */
    SYSTEM("system", "Sistem"),
    LIGHT("light", "Açıq"),
    DARK("dark", "Tünd");

    companion object {
        /** Resolves a persisted [id] to a preference; unknown/blank ids fall back to [SYSTEM]. */
        fun fromId(id: String?): ThemePreference =
            entries.firstOrNull { it.id == id } ?: SYSTEM
    }
}
