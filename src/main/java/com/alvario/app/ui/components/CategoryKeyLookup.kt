/*
 * Maps an index to the key of the item at that position.
 */
package com.alvario.app.ui.components

private class CategoryKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
