/*
 * Wraps a dua, hadith or article so that a detail screen can branch on one sealed type with an
 * exhaustive when.
 */
package com.alvario.app.feature.content

import com.alvario.app.data.model.Article
import com.alvario.app.data.model.Dua
import com.alvario.app.data.model.Hadith

/** The item a detail screen shows, by kind. */
sealed interface DetailContent {
    data class DuaDetail(val dua: Dua) : DetailContent
    data class HadithDetail(val hadith: Hadith) : DetailContent
    data class ArticleDetail(val article: Article) : DetailContent
}
