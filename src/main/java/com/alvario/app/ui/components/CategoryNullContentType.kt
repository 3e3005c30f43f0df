/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.alvario.app.ui.components

internal class CategoryNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
