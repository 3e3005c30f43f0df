/*
 * Renders a leading chip that shows as selected when no category is chosen, and reports null
 * through onSelect when tapped.
 */
package com.alvario.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AhliAllCategoryItem(
    private val selected: String?,
    private val onSelect: (String?) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        AhliCategoryChip("Hamısı", selected = selected == null) { onSelect(null) }
    }
}
