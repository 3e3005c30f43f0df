/*
 * Turns a per-item content-type function into an index lookup over the given list.
 */
package com.alvario.app.feature.home

private class LatestBooksStripContentTypeAt(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
