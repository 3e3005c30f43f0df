/*
 * Turns a per-item key function into an index lookup over the given list.
 */
package com.alvario.app.feature.home

private class LatestBooksStripKeyAt(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
