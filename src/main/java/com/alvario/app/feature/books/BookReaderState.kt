package com.alvario.app.feature.books

import com.alvario.app.util.Book

/** A loaded (or loading) book for the reader screen. */
data class BookReaderState(
    val book: Book? = null,
    /** Total pages in the document, once known. */
    val pageCount: Int = 0,
    /** Page to open at. */
    val initialPage: Int = 0,
    val loading: Boolean = true,
    val failed: Boolean = false,
)
