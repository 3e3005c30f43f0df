/*
 * Rule articles plus a loading flag that starts true before any load.
 */
package com.alvario.app.feature.rules

import com.alvario.app.data.model.Article

data class IslamicRulesState(
    val rules: List<Article> = emptyList(),
    val loading: Boolean = true,
)
