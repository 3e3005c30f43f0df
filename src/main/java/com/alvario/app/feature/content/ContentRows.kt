/*
 * Map the backend dua, hadith and article models to list rows. Each model fills the badge,
 * trailing badge, title, body and Arabic slots its own way, while its text fields all go into the
 * search text.
 */
package com.alvario.app.feature.content

import com.alvario.app.data.model.Article
import com.alvario.app.data.model.Dua
import com.alvario.app.data.model.Hadith

/**
 * Blank strings become null. The last argument joins the text with spaces, and null fields add
 * empty strings.
 */
internal fun Dua.toRow() = ContentRowUi(
    id,
    category,
    null,
    translation,
    null,
    arabic.ifBlank { null },
    category,
    listOf(translation, arabic, transliteration.orEmpty(), category.orEmpty()).joinToString(" "),
)

/**
 * The Arabic text gets no display slot here but stays searchable, and a blank source means no
 * badge.
 */
internal fun Hadith.toRow() = ContentRowUi(
    id,
    source.ifBlank { null },
    category,
    translation,
    null,
    null,
    category,
    listOf(translation, arabic, source, category.orEmpty()).joinToString(" "),
)

/**
 * Blank content is passed as null.
 */
internal fun Article.toRow() = ContentRowUi(
    id,
    category,
    author,
    title,
    content.ifBlank { null },
    null,
    category,
    listOf(title, content, author.orEmpty(), category.orEmpty()).joinToString(" "),
)
