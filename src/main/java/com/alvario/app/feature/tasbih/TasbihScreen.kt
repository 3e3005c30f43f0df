/*
 * Shows a full-screen prayer-bead counter. A row of presets sets the text, the target and the
 * background accent, a large tap area advances the count, and a ring shows progress toward the
 * target. All counting state sits in four remembered holders inside TasbihScreen: the selected
 * preset, the count, the rounds and a pulse flag. The tap area passes these holders to tap, which
 * updates them and calls vibrate. Choosing a preset or pressing the reset pill sets count and
 * rounds back to zero.
 */
package com.alvario.app.feature.tasbih

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText

@Composable
fun TasbihScreen() {
    val context = LocalContext.current
    // Starts on the first preset, so DhikrPresets.all must not be empty or first() throws.
    val selected = remember { mutableStateOf(DhikrPresets.all.first()) }
    val count = remember { mutableIntStateOf(0) }
    val rounds = remember { mutableIntStateOf(0) }
    // Acts as a toggle, not an on/off signal: each tap flips it, so the number springs to 1.06 on
    // one tap and back to 1 on the next.
    val pulse = remember { mutableStateOf(false) }

    val accent = selected.value.accent
    // Rebuilt only when the accent changes. The top colour is the accent at alpha 0.92 and the
    // bottom at 0.5.
    val backgroundBrush = remember(accent) {
        Brush.verticalGradient(listOf(accent.copy(alpha = 0.92f), accent.copy(alpha = 0.5f)))
    }
    // The fraction is count over target; for example, 25 of 33 gives about 0.76. A target of zero
    // or less yields 0 instead of dividing by zero. Because tap resets count on reaching the
    // target, the value animates from 32/33 straight back to 0 rather than resting at 1.
    val progress by animateFloatAsState(
        targetValue = if (selected.value.target > 0) count.intValue.toFloat() / selected.value.target else 0f,
        label = "tasbihProgress"
    )
    val pulseScale by animateFloatAsState(
        targetValue = if (pulse.value) 1.06f else 1f,
        animationSpec = spring(),
        label = "tasbihScale"
    )

    Box(modifier = Modifier.fillMaxSize().background(backgroundBrush)) {
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding().padding(vertical = AhliSpacing.lg),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(AhliSpacing.lg)
        ) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = AhliSpacing.lg),
                horizontalArrangement = Arrangement.spacedBy(AhliSpacing.xs)
            ) {
                // The selected chip is found by matching id, not by object identity, so its
                // highlight is 0.25 white against 0.08 for the others.
                items(DhikrPresets.all) { preset ->
                    val isSelected = preset.id == selected.value.id
                    Text(
                        text = preset.title,
                        style = AhliText.caption(13),
                        color = Color.White,
                        modifier = Modifier
                            .clip(RoundedCornerShape(AhliCorner.pill))
                            .background(Color.White.copy(alpha = if (isSelected) 0.25f else 0.08f))
                            .clickableNoRipple {
                                // Switching presets discards progress, so counts never carry over
                                // between presets.
                                selected.value = preset
                                count.intValue = 0
                                rounds.intValue = 0
                            }
                            .padding(horizontal = AhliSpacing.md, vertical = AhliSpacing.xs)
                    )
                }
            }

            Column(
                modifier = Modifier.padding(horizontal = AhliSpacing.xl),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(AhliSpacing.xxs)
            ) {
                Text(
                    text = selected.value.arabic,
                    style = AhliText.arabic(32),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
                // The transliteration and translation lines are left out entirely when the preset
                // has none.
                selected.value.transliteration?.let {
                    Text(text = it, style = AhliText.caption, color = Color.White.copy(alpha = 0.85f))
                }
                selected.value.translation?.let {
                    Text(text = it, style = AhliText.body, color = Color.White.copy(alpha = 0.95f), textAlign = TextAlign.Center)
                }
            }

            // weight(1f) lets this area take all vertical space left by the other children, so
            // taps anywhere in it count, not only on the ring.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clickableNoRipple {
                        tap(context, count, pulse, selected, rounds)
                    },
                contentAlignment = Alignment.Center
            ) {
                Box(modifier = Modifier.size(260.dp), contentAlignment = Alignment.Center) {
                    Canvas(modifier = Modifier.size(260.dp)) {
                        // The arc box is shrunk by one stroke width and shifted by half of it, so
                        // the centred stroke stays inside the 260dp canvas. With a 12dp stroke,
                        // the ring's bounds run from 6dp to 254dp.
                        val stroke = 12.dp.toPx()
                        val arcSize = Size(size.width - stroke, size.height - stroke)
                        val topLeft = Offset(stroke / 2, stroke / 2)
                        // Draws the full faint track behind the progress arc; it is drawn first so
                        // the progress arc paints over it.
                        drawArc(
                            color = Color.White.copy(alpha = 0.25f),
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = false,
                            topLeft = topLeft,
                            size = arcSize,
                            style = Stroke(width = stroke)
                        )
                        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise. The clamp
                        // keeps the sweep between 0 and 360 whatever value the animation produces.
                        drawArc(
                            color = Color.White,
                            startAngle = -90f,
                            sweepAngle = progress.coerceIn(0f, 1f) * 360f,
                            useCenter = false,
                            topLeft = topLeft,
                            size = arcSize,
                            style = Stroke(width = stroke, cap = StrokeCap.Round)
                        )
                    }
                    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                        // Only this number is scaled by the pulse animation; the target and rounds
                        // labels stay still.
                        Text(
                            text = count.intValue.toString(),
                            style = AhliText.number(86).copy(fontWeight = FontWeight.Bold),
                            color = Color.White,
                            modifier = Modifier.scale(pulseScale)
                        )
                        Text(
                            text = "/ ${selected.value.target}",
                            style = AhliText.body,
                            color = Color.White.copy(alpha = 0.85f)
                        )
                        Text(
                            text = "${rounds.intValue} dövrə",
                            style = AhliText.caption,
                            color = Color.White.copy(alpha = 0.7f)
                        )
                    }
                }
            }

            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(AhliCorner.pill))
                    .background(Color.White.copy(alpha = 0.18f))
                    .clickableNoRipple {
                        // Reset keeps the current preset and clears only the count and rounds.
                        count.intValue = 0
                        rounds.intValue = 0
                    }
                    .padding(horizontal = AhliSpacing.lg, vertical = AhliSpacing.sm),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AhliSpacing.xs)
            ) {
                Icon(Icons.Filled.Refresh, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White)
                Text(text = "Sıfırla", style = AhliText.headline, color = Color.White)
            }
        }
    }
}

/**
 * Each call adds one to the count, flips the pulse and gives a short buzz. Once the count reaches
 * the target, rounds goes up by one, count returns to 0, and a longer buzz follows straight after
 * the short one. For example, with target 33, the tap from 32 makes 33, which records a round and
 * shows 0. With a target of 0, every tap completes a round, because 1 >= 0.
 */
private fun tap(
    context: Context,
    count: MutableIntState,
    pulse: MutableState<Boolean>,
    selected: MutableState<DhikrPreset>,
    rounds: MutableIntState
) {
    count.intValue += 1
    pulse.value = !pulse.value
    vibrate(context, success = false)
    // The check uses >= rather than ==, so a count that is already at or past the target still
    // closes a round on the next tap.
    if (count.intValue >= selected.value.target) {
        rounds.intValue += 1
        count.intValue = 0
        vibrate(context, success = true)
    }
}

/**
 * Fires a single vibration, longer for a completed round. It does nothing when no vibrator service
 * can be obtained.
 */
private fun vibrate(context: Context, success: Boolean) {
    // On API 31 and above the vibrator comes from VibratorManager; older releases use the
    // deprecated VIBRATOR_SERVICE lookup. A null from either branch returns early through the
    // elvis.
    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val manager = context.getSystemService(VibratorManager::class.java)
        manager?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    } ?: return

    // A completed round buzzes for 60 ms and a normal tap for 18 ms.
    val duration = if (success) 60L else 18L
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // On API 26 and above a one-shot effect is used. A completed round uses the device's
        // default amplitude, while a normal tap uses a fixed amplitude of 80 on the 1–255 scale,
        // making it weaker as well as shorter.
        vibrator.vibrate(VibrationEffect.createOneShot(duration, if (success) VibrationEffect.DEFAULT_AMPLITUDE else 80))
    } else {
        // Below API 26 only the duration can be set, so taps and completed rounds differ by length
        // alone.
        @Suppress("DEPRECATION")
        vibrator.vibrate(duration)
    }
}
