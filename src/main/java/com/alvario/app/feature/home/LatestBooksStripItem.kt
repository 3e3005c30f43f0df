/*
 * Renders one mini cover for the book at a given index, passing that book's title and the strip's
 * shared open callback.
 */
package com.alvario.app.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alvario.app.util.Book

private class LatestBooksStripItem(
    private val items: List<Book>,
    private val onOpen: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val book = items[index]
        // The same onOpen goes to every entry, so the callback itself receives no book or index.
        BookCoverMini(book.title, onOpen)
    }
}
