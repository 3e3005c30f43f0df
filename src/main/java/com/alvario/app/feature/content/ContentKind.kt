package com.alvario.app.feature.content

/** Which backend repository a tab loads from. */
enum class ContentKind(
    /** Route of the list screen for this kind. */
    val listRoute: String,
    val title: String,
    /** Non-null for article-based lists. */
    val articleKey: String?,
) {
    DUALAR("dualar", "Dualar", null),
    HEDISLER("hedisler", "Hədislər", null),
    EXLAQ("exlaq", "Əxlaq", "exlaq"),
    MEQALE("meqale", "Məqalələr", "meqale"),
    EHLI_BEYT("ehli-beyt", "Əhli-Beyt", "ehli-beyt"),
    SEIRLER("seirler", "Şeirlər", "seirler");

    val isArticle: Boolean get() = articleKey != null

    companion object {
        /**
         * Unknown or null routes fall back to DUALAR instead of failing, so a bad route still
         * opens a list.
         */
        fun fromRoute(route: String?): ContentKind =
            entries.firstOrNull { it.listRoute == route } ?: DUALAR
    }
}
