/*
 * Builds the route strings used for navigation: constants with a braced segment are patterns, and
 * the functions fill those segments to make concrete routes that match them.
 */
package com.alvario.app.ui.navigation

import android.net.Uri

/** Naviqasiya marşrutları. */
object Routes {
    const val HOME = "home"
    const val QURAN = "quran"
    const val QURAN_READER = "quran/{number}"
    const val PRAYER = "prayer"
    const val QIBLA = "qibla"
    const val TASBIH = "tasbih"
    const val BOOKS = "books"
    const val BOOK_READER = "book/{bookId}"
    const val BOOKMARKS = "bookmarks"
    const val ANNOUNCEMENTS = "announcements"
    const val ISLAMIC_RULES = "islamic-rules"
    const val SETTINGS = "settings"

    /* --- Daha çox → məzmun hissələri --- */
    const val MORE = "more"
    const val EHLI_BEYT = "ehli-beyt"
    const val DUALAR = "dualar"
    const val HEDISLER = "hedisler"
    const val SEIRLER = "seirler"
    const val EXLAQ = "exlaq"
    const val MEQALE = "meqale"

    fun quranReader(number: Int) = "quran/$number"
    /**
     * Encoding keeps an id with reserved characters in one path segment, e.g. "a/b" becomes
     * "a%2Fb", so it still matches the {bookId} pattern.
     */
    fun bookReader(bookId: String) = "book/${Uri.encode(bookId)}"

    /** Məzmun siyahı kartına basanda açılan detal ekranı üçün route nümunəsi. */
    fun contentDetailPattern(listRoute: String) = "$listRoute/detail/{id}"

    /**
     * Matches contentDetailPattern only when called with the same listRoute.
     */
    fun contentDetail(listRoute: String, id: String) = "$listRoute/detail/${Uri.encode(id)}"
}
