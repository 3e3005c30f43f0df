/*
 * Provides an app-wide toast: AhliToast.show stores the text and bumps a counter held in Compose
 * state, and AhliToastHost keys an effect on that counter to display the latest text for two
 * seconds before hiding it.
 */
package com.alvario.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme
import kotlinx.coroutines.delay

object AhliToast {
    /**
     * Snapshot state, so hosts reading it recompose on change; only this module may assign it.
     */
    var message by mutableStateOf<String?>(null)
        internal set
    /**
     * Counts show() calls and keys the host's effect, so repeating an identical message still
     * redisplays it.
     */
    var tick by mutableStateOf(0)
        internal set

    fun show(text: String) {
        message = text
        tick++
    }
}

/** Shows [AhliToast.message] for a short while after each show(), above the bottom bar. */
@Composable
fun AhliToastHost() {
    var visible by remember { mutableStateOf(false) }
    // A new tick cancels the running effect and restarts it, so calls at 0 s and 1.5 s keep the
    // toast up until 3.5 s.
    LaunchedEffect(AhliToast.tick) {
        // Zero means show() was never called, so nothing appears on first composition.
        if (AhliToast.tick == 0) return@LaunchedEffect
        visible = true
        delay(2_000)
        visible = false
    }
    val message = AhliToast.message
    if (!visible || message == null) return
    Box(Modifier.fillMaxSize().navigationBarsPadding(), contentAlignment = Alignment.BottomCenter) {
        Text(
            message,
            style = AhliText.callout,
            color = Color.White,
            modifier = Modifier
                .padding(bottom = 96.dp)
                .clip(RoundedCornerShape(AhliCorner.pill))
                .background(AhliTheme.colors.brandPrimary)
                .padding(horizontal = AhliSpacing.lg, vertical = AhliSpacing.sm)
        )
    }
}
