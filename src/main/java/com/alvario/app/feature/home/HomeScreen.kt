/*
 * Renders the app's home screen as one vertically scrolling column: a greeting bar, a hero card
 * for the next obligatory prayer, a two-column grid of section tiles, a daily verse card and a
 * horizontal strip of featured books. Prayer data comes from the PrayerViewModel state flow, which
 * HomeScreen turns into a HeroData snapshot that HeroPrayerCard and PrayerPip only read. Taps on
 * the greeting icon, the section tiles and the book covers report a route string to the onNavigate
 * callback instead of navigating here. The hero card shows a loading row until the state has a day
 * and a next slot.
 */
package com.alvario.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Adjust
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.HistoryEdu
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alvario.app.feature.prayer.PrayerViewModel
import com.alvario.app.prayer.PrayerName
import com.alvario.app.prayer.PrayerSlot
import com.alvario.app.ui.components.CopyButton
import com.alvario.app.ui.components.SectionTile
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme
import com.alvario.app.util.BooksCatalog
import com.alvario.app.util.HijriCalendar
import com.alvario.app.util.TimeFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun HomeScreen(onNavigate: (String) -> Unit, model: PrayerViewModel = viewModel()) {
    val colors = AhliTheme.colors
    // Each new state emission recomposes the screen, and collection pauses while the lifecycle is
    // below STARTED, so the hero data is rebuilt only from fresh emissions.
    val state by model.state.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .background(colors.canvas)
            .verticalScroll(rememberScrollState())
            .statusBarsPadding()
            .padding(horizontal = AhliSpacing.lg)
            .padding(top = AhliSpacing.sm),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.xl),
    ) {
        // The greeting bar's button sends the same "settings" route that the last section tile
        // uses.
        GreetingBar { onNavigate("settings") }

        // When today's data has not arrived yet, hero stays null and HeroPrayerCard shows its
        // loading row.
        val hero = state.today?.let { today ->
            val weekSlots = state.week.flatMap { it.slots }
            // The match must be obligatory and strictly later in epoch millis than now; with no
            // such slot in the week, today.nextObligatory(state.now) is used, and its result may
            // still be null.
            val next = weekSlots.find { it.name.isObligatory && it.time.time > state.now.time } ?: today.nextObligatory(state.now)
            val obligatory = today.slots.filter { it.name.isObligatory }
            // Obligatory pips and the passed set come from today only, even when next was taken
            // from a later day of the week.
            HeroData(next, obligatory, today.passedSlots(state.now), state.now)
        }
        HeroPrayerCard(hero)
        SectionGrid(onNavigate)
        DailyVerseCard()
        LatestBooksStrip { onNavigate("books") }

        // The trailing spacer adds xl of room below the last strip, on top of the spacedBy gap.
        Spacer(Modifier.height(AhliSpacing.xl))
    }
}

@Composable
private fun GreetingBar(onSettings: () -> Unit) {
    val colors = AhliTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("Əssələmu əleykum", color = colors.textPrimary, style = AhliText.title2)
            Text(HijriCalendar.currentString(), color = colors.textSecondary, style = AhliText.callout)
        }
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(AhliCorner.pill))
                .background(colors.brandTint)
                .clickableNoRipple(onSettings),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.NightsStay, contentDescription = "Tənzimləmələr", modifier = Modifier.size(18.dp), tint = colors.brandPrimary)
        }
    }
}

/** Hero card with the next prayer, its countdown and all obligatory prayers of the day. */
@Composable
private fun HeroPrayerCard(hero: HeroData?) {
    val colors = AhliTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AhliCorner.xlShape)
            .background(colors.primaryGradient)
            .border(1.dp, Color.White.copy(alpha = 0.06f), AhliCorner.xlShape)
            .padding(AhliSpacing.lg),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.lg),
    ) {
        // A non-null hero can still have no next slot when both the week search and the fallback
        // find nothing, so both cases share the loading row.
        if (hero == null || hero.next == null) {
            Row(Modifier.padding(vertical = AhliSpacing.lg), Arrangement.spacedBy(AhliSpacing.sm), Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(20.dp), color = Color.White)
                Text("Mövqe müəyyən olunur...", color = Color.White.copy(alpha = 0.85f), style = AhliText.body)
            }
        } else {
            // Eyebrow
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("NÖVBƏTİ NAMAZ", color = colors.brandGold, style = AhliText.eyebrow, modifier = Modifier.weight(1f))
                Icon(Icons.Filled.LocationOn, contentDescription = null, modifier = Modifier.size(13.dp), tint = Color.White.copy(alpha = 0.7f))
                Spacer(Modifier.width(4.dp))
                // The next slot comes from tomorrow once today's obligatory prayers have passed.
                val day = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
                // Both instants are formatted as yyyyMMdd day keys in the default time zone, and
                // any day other than now's day gets "Sabah". For example, with now at 22:40 and
                // next at 04:50 the following day, the keys differ.
                Text(if (day.format(hero.next.time) == day.format(hero.now)) "Bu gün" else "Sabah", color = Color.White.copy(alpha = 0.7f), style = AhliText.caption)
            }
            // Big title + countdown left, big time right
            Row(verticalAlignment = Alignment.Bottom) {
                Column(Modifier.weight(1f)) {
                    Text(hero.next.name.localizedTitle, color = Color.White, style = AhliText.title1)
                    // The countdown is measured against hero.now, not the clock, so it only moves
                    // when the view model emits a new now.
                    Text(TimeFormat.remaining(hero.next.time, hero.now), color = Color.White.copy(alpha = 0.8f), style = AhliText.callout)
                }
                Text(TimeFormat.time(hero.next.time), color = Color.White, style = AhliText.number(38))
            }
            HorizontalDivider(color = Color.White.copy(alpha = 0.18f))
            // All prayers compact row
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Every pip has equal weight. The next pip is matched by name, so when next comes
                // from a later day, today's slot with the same name is drawn as next, and that
                // takes priority over its passed style.
                hero.obligatory.forEach { slot ->
                    PrayerPip(
                        slot = slot,
                        isNext = slot.name == hero.next.name,
                        isPassed = hero.passed.contains(slot.name),
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Immutable snapshot built in HomeScreen: next is nullable, and passed holds prayer names, not
 * slots.
 */
private data class HeroData(val next: PrayerSlot?, val obligatory: List<PrayerSlot>, val passed: Set<PrayerName>, val now: Date)

@Composable
private fun PrayerPip(slot: PrayerSlot, isNext: Boolean, isPassed: Boolean, modifier: Modifier = Modifier) {
    val colors = AhliTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally, modifier = modifier) {
        Text(
            slot.name.localizedTitle,
            color = if (isNext) colors.brandGold else if (isPassed) Color.White.copy(alpha = 0.45f) else Color.White.copy(alpha = 0.8f),
            style = AhliText.caption(12),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Box(Modifier.size(if (isNext) 7.dp else 5.dp).clip(RoundedCornerShape(AhliCorner.pill))
            .background(if (isNext) colors.brandGold else Color.White.copy(alpha = if (isPassed) 0.3f else 0.55f)))
        Text(
            TimeFormat.time(slot.time),
            color = if (isNext) Color.White else if (isPassed) Color.White.copy(alpha = 0.45f) else Color.White.copy(alpha = 0.85f),
            style = AhliText.caption(13),
        )
    }
}

@Composable
private fun SectionGrid(onNavigate: (String) -> Unit) {
    val colors = AhliTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.md)) {
        Text("Bölmələr", color = colors.textPrimary, style = AhliText.title3)
        // chunked(2) splits the sections into rows of two, so the 12 entries below give six full
        // rows.
        homeSections.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(AhliSpacing.sm), verticalAlignment = Alignment.Top) {
                row.forEach { section ->
                    SectionTile(
                        title = section.title,
                        subtitle = section.subtitle,
                        icon = section.icon,
                        onClick = { onNavigate(section.route) },
                        modifier = Modifier.weight(1f),
                    )
                }
                // With an odd section count the last row has one tile, and this spacer takes the
                // empty half so that tile keeps half width. With 12 entries it never runs.
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun DailyVerseCard() {
    val colors = AhliTheme.colors
    // The verse is looked up on every recomposition.
    val verse = DailyVerse.today()
    // IntrinsicSize.Min gives the row a bounded height equal to its content. Inside the scrolling
    // column the height would otherwise be unbounded, and the accent bar's fillMaxHeight could not
    // stretch to the text column's height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(AhliCorner.lgShape)
            .background(colors.surface)
            .border(0.5.dp, colors.border, AhliCorner.lgShape),
    ) {
        Box(
            modifier = Modifier
                .padding(vertical = AhliSpacing.md)
                .padding(start = AhliSpacing.sm)
                .width(3.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(2.dp))
                .background(colors.goldGradient)
        )
        Column(
            modifier = Modifier
                .padding(AhliSpacing.lg)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.AutoStories, contentDescription = null, modifier = Modifier.size(13.dp), tint = colors.brandGold)
                Spacer(Modifier.width(6.dp))
                // Upper-casing with the Azerbaijani locale applies Turkic casing, so the lowercase
                // dotted i becomes İ rather than I.
                Text("Günün ayəsi".uppercase(Locale("az")), color = colors.brandGoldDeep, style = AhliText.eyebrow)
                Spacer(Modifier.weight(1f))
                // The copied text joins the Arabic, the translation and the source with blank
                // lines between them.
                CopyButton(
                    text = "${verse.arabic}\n\n${verse.translation}\n\n${verse.source}",
                    size = 20.dp,
                )
            }
            // The Arabic line fills the width and is aligned to the end, so it sits against the
            // opposite edge from the left-aligned translation.
            Text(verse.arabic, style = AhliText.arabic, color = colors.textPrimary, textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth())
            Text(verse.translation, style = AhliText.serif(17), color = colors.textSecondary)
            Text(verse.source, color = colors.brandPrimary, style = AhliText.caption)
        }
    }
}

@Composable
private fun LatestBooksStrip(onOpenAll: () -> Unit) {
    val colors = AhliTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.md)) {
        Text("Son kitablar", color = colors.textPrimary, style = AhliText.title3)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(AhliSpacing.md)) {
            items(BooksCatalog.featured) { book ->
                BookCoverMini(title = book.title, onClick = { onOpenAll() })
            }
        }
    }
}

@Composable
internal fun BookCoverMini(title: String, onClick: () -> Unit) {
    val colors = AhliTheme.colors
    Box(
        modifier = Modifier
            .width(124.dp)
            .height(168.dp)
            .clip(AhliCorner.mdShape)
            .background(colors.primaryGradient)
            .clickableNoRipple(onClick),
        contentAlignment = Alignment.BottomStart,
    ) {
        Column(Modifier.padding(AhliSpacing.sm)) {
            Box(Modifier.width(28.dp).height(3.dp).background(colors.brandGold))
            Spacer(Modifier.height(6.dp))
            Text(
                title,
                color = Color.White,
                style = AhliText.headline(14),
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The list order is the grid order, read row by row two tiles at a time. The first argument of
 * each entry is the route sent to onNavigate when its tile is tapped.
 */
private val homeSections = listOf(
    HomeSection("quran", "Qurani-Kərim", "114 surə", Icons.AutoMirrored.Filled.MenuBook),
    HomeSection("dualar", "Dualar", "Gündəlik dualar", Icons.Filled.VolunteerActivism),
    HomeSection("hedisler", "Hədislər", "Rəvayətlər", Icons.Filled.HistoryEdu),
    HomeSection("meqale", "Məqalələr", "Yazılar", Icons.AutoMirrored.Filled.Article),
    HomeSection("ehli-beyt", "Əhli-Beyt", "Əhli-Beyt", Icons.Filled.Stars),
    HomeSection("exlaq", "Əxlaq", "Əxlaq", Icons.Filled.Favorite),
    HomeSection("seirler", "Şeirlər", "Şeirlər", Icons.Filled.MusicNote),
    HomeSection("tasbih", "Təsbeh", "Zikr sayğacı", Icons.Filled.Adjust),
    HomeSection("announcements", "Elanlar", "Elanlar", Icons.Filled.Campaign),
    HomeSection("islamic-rules", "İslam Hökmləri", "Hökmlər", Icons.Filled.Gavel),
    HomeSection("bookmarks", "Əlfəcinlər", "Saxlanılanlar", Icons.Filled.Bookmark),
    HomeSection("settings", "Tənzimləmələr", "Tənzimləmələr", Icons.Filled.Settings),
)
