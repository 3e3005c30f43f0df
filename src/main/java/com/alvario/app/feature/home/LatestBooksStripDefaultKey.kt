/*
 * Key function that ignores its item and always returns null.
 */
package com.alvario.app.feature.home

private class LatestBooksStripDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
