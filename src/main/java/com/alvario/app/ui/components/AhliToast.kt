package com.alvario.app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object AhliToast {
    var message by mutableStateOf<String?>(null)
        internal set
    var tick by mutableStateOf(0)
        internal set

    fun show(text: String) {
        message = text
        // Bumping tick lets observers react even when the same message repeats.
        tick++
    }
}
