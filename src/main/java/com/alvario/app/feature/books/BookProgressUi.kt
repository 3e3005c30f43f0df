package com.alvario.app.feature.books

import com.alvario.app.util.Book

/** A [Book] paired with reading progress. */
data class BookProgressUi(
    val book: Book,
    /** Reading progress as a fraction. */
    val fraction: Float,
    /** Whether the book has been started. */
    val started: Boolean,
)
