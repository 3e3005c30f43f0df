/*
 * Renders the prayer-times tab as one scrolling column driven by a single state flow from
 * PrayerViewModel, so each new emission recomposes the screen from the top. PrayerScreen shows
 * today's card and the weekly strip when state.today is present, and a centered placeholder when
 * it is null; the notification card appears in both cases. TodayCard asks DayPrayerTimes for the
 * next obligatory slot once and derives per-row flags from it for PrayerRow, while WeekStrip hands
 * each day to DayChip. The only write path back to the model is the switch, which forwards its new
 * value to setAzanEnabled.
 */
package com.alvario.app.feature.prayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alvario.app.prayer.DayPrayerTimes
import com.alvario.app.prayer.PrayerName
import com.alvario.app.prayer.PrayerSlot
import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliTheme
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.util.HijriCalendar
import com.alvario.app.util.TimeFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Namaz tab - Today card with countdown, azan toggle, 7-day strip.
 */
@Composable
fun PrayerScreen(model: PrayerViewModel = viewModel()) {
    val colors = AhliTheme.colors
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops receiving updates in the background and resumes with the latest value.
    val state by model.state.collectAsStateWithLifecycle()
    // Remembered so the scroll position survives recomposition on every state emission.
    val scroll = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvas)
            .verticalScroll(scroll),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.lg),
    ) {
        AhliHeader(
            title = "Namaz",
            subtitle = "${HijriCalendar.currentString()}  ·  ${HijriCalendar.gregorianString()}",
        )

        // Copied into a local val so the null check below smart-casts and both child composables
        // get the same non-null snapshot.
        val today = state.today
        if (today != null) {
            TodayCard(
                times = today,
                now = state.now,
                modifier = Modifier.padding(horizontal = AhliSpacing.lg),
            )
            WeekStrip(
                list = state.week,
                modifier = Modifier.padding(horizontal = AhliSpacing.lg),
            )
        } else {
            // The fixed height keeps the placeholder from collapsing to a thin line while times
            // are not yet available.
            Box(Modifier.fillMaxWidth().height(240.dp), contentAlignment = Alignment.Center) {
                Text(
                    "Mövqe müəyyən olunur...",
                    color = colors.textSecondary,
                    style = AhliText.body,
                )
            }
        }

        // Placed outside the if so the azan switch can be used even before any prayer times exist.
        NotificationToggleCard(
            enabled = state.azanEnabled,
            onToggle = { model.setAzanEnabled(it) },
            modifier = Modifier.padding(horizontal = AhliSpacing.lg),
        )

        // Bottom padding so the last card does not sit flush against the end of the scroll area.
        Spacer(Modifier.height(AhliSpacing.xxl))
    }
}

/**
 * Stateless: the switch position and the icon both come from enabled, and flipping the switch only
 * calls onToggle, so nothing changes on screen until the caller passes a new enabled value.
 */
@Composable
private fun NotificationToggleCard(
    enabled: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = AhliTheme.colors
    AhliCard(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(AhliCorner.pill))
                    .background(scheme.brandPrimary.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = if (enabled) Icons.Filled.NotificationsActive else Icons.Filled.NotificationsOff,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = scheme.brandPrimary,
                )
            }
            Spacer(Modifier.width(AhliSpacing.md))
            // The weighted column takes all leftover width, which pushes the switch to the
            // trailing edge however long the texts are.
            Column(Modifier.weight(1f)) {
                Text(
                    "Azan bildirişləri",
                    style = AhliText.headline,
                    color = scheme.textPrimary,
                )
                Text(
                    "Hər namaz vaxtı telefonuna xəbərdarlıq gəlsin",
                    style = AhliText.caption,
                    color = scheme.textSecondary,
                )
            }
            Spacer(Modifier.width(AhliSpacing.sm))
            Switch(
                checked = enabled,
                onCheckedChange = onToggle,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = scheme.brandPrimary,
                ),
            )
        }
    }
}

@Composable
private fun TodayCard(times: DayPrayerTimes, now: Date, modifier: Modifier = Modifier) {
    val colors = AhliTheme.colors
    // Computed once and shared by the summary and by every row, so the highlighted row always
    // matches the summary; when it is null, the summary and divider are skipped and the rows still
    // render.
    val next = times.nextObligatory(now)
    AhliCard(modifier = modifier) {
        next?.let { slot ->
            NextSummary(slot = slot, date = now)
            Spacer(Modifier.height(AhliSpacing.md))
            HorizontalDivider(color = colors.border)
            Spacer(Modifier.height(AhliSpacing.md))
        }
        times.slots.forEach { slot ->
            val isNext = next?.let { it.name == slot.name } == true
            // A slot counts as passed when its time is at or before now, to the millisecond; a
            // slot at 12:30:00.000 with now at 12:30:00.000 is passed. Slots whose name is not
            // obligatory never get this flag.
            val isPassed = slot.time.time <= now.time && slot.name.isObligatory
            PrayerRow(slot = slot, isNext = isNext, isPassed = isPassed)
        }
    }
}

/**
 * Holds no timer of its own: the countdown text is recomputed only when a new now value arrives
 * through the state.
 */
@Composable
private fun NextSummary(slot: PrayerSlot, date: Date) {
    val colors = AhliTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = Icons.Filled.WbSunny,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = colors.brandGold,
        )
        Spacer(Modifier.width(AhliSpacing.md))
        Column(Modifier.weight(1f)) {
            Text("Növbəti namaz", color = colors.textSecondary, style = AhliText.caption)
            Text(slot.name.localizedTitle, color = colors.textPrimary, style = AhliText.title2)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(TimeFormat.time(slot.time), color = colors.brandPrimary, style = AhliText.title1)
            Text(TimeFormat.countdown(slot.time, date), color = colors.textSecondary, style = AhliText.caption)
        }
    }
}

@Composable
private fun PrayerRow(slot: PrayerSlot, isNext: Boolean, isPassed: Boolean) {
    val colors = AhliTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = AhliSpacing.xxs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            slot.name.localizedTitle,
            color = if (isNext) colors.brandPrimary else colors.textPrimary,
            style = AhliText.body,
        )
        Spacer(Modifier.weight(1f))
        // isNext is tested first, so a slot that is both next and passed shows only the next
        // badge; a slot with neither flag shows no badge, and the spacer still aligns the times.
        when {
            isNext -> Text(
                "Növbəti",
                color = colors.brandPrimary,
                style = AhliText.caption,
                modifier = Modifier
                    .clip(RoundedCornerShape(AhliCorner.pill))
                    .background(colors.brandPrimary.copy(alpha = 0.12f))
                    .padding(horizontal = AhliSpacing.xs, vertical = 2.dp),
            )
            isPassed -> Text("Keçib", color = colors.textTertiary, style = AhliText.caption)
        }
        Spacer(Modifier.width(AhliSpacing.sm))
        Text(
            TimeFormat.time(slot.time),
            color = colors.textPrimary,
            style = AhliText.headline.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * The heading text is fixed, but the number of chips is whatever state.week contains. LazyRow
 * composes only the chips that are visible and keys them by position.
 */
@Composable
private fun WeekStrip(list: List<DayPrayerTimes>, modifier: Modifier = Modifier) {
    val colors = AhliTheme.colors
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm)) {
        Text("Növbəti 7 gün", style = AhliText.title3, color = colors.textPrimary)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(AhliSpacing.sm)) {
            items(list) { day ->
                DayChip(times = day)
            }
        }
    }
}

@Composable
private fun DayChip(times: DayPrayerTimes) {
    val colors = AhliTheme.colors
    // Lookups can return null, and the time range below is drawn only when both slots are found,
    // so a day missing either one shows just its weekday and date.
    val fajr = times.slot(PrayerName.FAJR)
    val maghrib = times.slot(PrayerName.MAGHRIB)
    Column(
        modifier = Modifier
            .width(120.dp)
            .clip(AhliCorner.mdShape)
            .background(colors.surface)
            .padding(AhliSpacing.sm),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(weekday(times.date), style = AhliText.caption, color = colors.textSecondary)
        Text(dayNumber(times.date), style = AhliText.title2, color = colors.textPrimary)
        if (fajr != null && maghrib != null) {
            Text(
                "${TimeFormat.time(fajr.time)} – ${TimeFormat.time(maghrib.time)}",
                style = AhliText.caption,
                color = colors.brandPrimary,
            )
        }
    }
}

/**
 * Builds a new formatter on each call, so no formatter instance is shared. "EE" yields the
 * abbreviated weekday in the Azerbaijani locale using the device's default time zone, and
 * uppercase() is locale-invariant in Kotlin.
 */
private fun weekday(date: Date): String {
    val fmt = SimpleDateFormat("EE", Locale("az"))
    return fmt.format(date).uppercase()
}

/**
 * "d MMM" prints the day without a leading zero followed by the abbreviated month name in the
 * Azerbaijani locale, for example 5 rather than 05, in the device's default time zone.
 */
private fun dayNumber(date: Date): String {
    val fmt = SimpleDateFormat("d MMM", Locale("az"))
    return fmt.format(date)
}
