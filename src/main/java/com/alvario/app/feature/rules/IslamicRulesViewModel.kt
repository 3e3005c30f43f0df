/*
 * Fetches the rules from the application's content repository in viewModelScope and publishes them
 * as a read-only IslamicRulesState flow. start loads only on its first call per instance, while
 * refresh reloads every time.
 */
package com.alvario.app.feature.rules

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvario.app.AhliApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class IslamicRulesViewModel(app: Application) : AndroidViewModel(app) {
    private val repo get() = getApplication<AhliApp>().contentRepository

    private val _state = MutableStateFlow(IslamicRulesState())
    val state: StateFlow<IslamicRulesState> = _state.asStateFlow()

    private var started = false
    fun start() {
        if (started) return
        started = true
        load()
    }

    fun refresh() = load()

    private fun load() {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true)
            // Any exception from loadHokmler becomes an empty list, so loading still ends and the
            // result looks like no rules.
            val rules = runCatching { repo.loadHokmler() }.getOrDefault(emptyList())
            _state.value = IslamicRulesState(rules = rules, loading = false)
        }
    }
}
