/*
 * Immutable snapshot of one content list screen; it starts in the loading state.
 */
package com.alvario.app.feature.content

data class ContentListState(
    val rows: List<ContentRowUi> = emptyList(),
    val categories: List<String> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
)
