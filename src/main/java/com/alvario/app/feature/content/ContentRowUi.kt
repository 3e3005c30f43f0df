package com.alvario.app.feature.content

/** One row of a content list, as the toRow() functions build it from the backend models. */
data class ContentRowUi(
    val id: String,
    val badge: String?,
    val badgeTrailing: String?,
    val title: String,
    val body: String?,
    val arabic: String?,
    val category: String?,
    /** All searchable text of the row, joined with spaces. */
    val searchText: String,
)
