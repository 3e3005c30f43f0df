/*
 * Renders the category chip at a given index, marks it selected when it equals the current
 * selection, and reports taps through onSelect.
 */
package com.alvario.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CategoryItemContent(
    private val items: List<String>,
    private val selected: String?,
    private val onSelect: (String?) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Index must lie within items.
        val cat = items[index]
        AhliCategoryChip(cat, selected = selected == cat) {
            // Tapping the selected category clears the selection
            onSelect(if (selected == cat) null else cat)
        }
    }
}
