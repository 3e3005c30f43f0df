package com.alvario.app.feature.content

/** Yükləmə vəziyyəti + tapılmış məzmun. */
data class ContentDetailState(
    val content: DetailContent? = null,
    val loading: Boolean = true,
)
