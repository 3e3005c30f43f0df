/*
 * Renders a scrollable settings screen that reads theme, calculation method, Asr school and azan
 * flag from a view model as lifecycle-aware state, and writes each user choice back through that
 * model's setters. Picker rows show the current value and a dropdown and report only the chosen
 * index, which the screen maps back to an enum entry or school by position. Turning azan on stores
 * the flag first. On Android 13+ without notification permission it then asks for permission and
 * reschedules from the result callback; otherwise it schedules or cancels alarms at once. The last
 * two sections clear the cache, show the package version and open a web page.
 */
package com.alvario.app.feature.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alvario.app.data.ThemePreference
import com.alvario.app.notify.AlarmScheduler
import com.alvario.app.prayer.AsrSchool
import com.alvario.app.prayer.CalculationMethod
import com.alvario.app.ui.components.AhliCard
import com.alvario.app.ui.components.AhliHeader
import com.alvario.app.ui.components.clickableNoRipple
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme
import java.util.Locale

// ── Screen ────────────────────────────────────────────────────────────────────

@Composable
fun SettingsScreen(model: SettingsViewModel = viewModel()) {
    val colors = AhliTheme.colors
    val context = LocalContext.current
    // Each collectAsStateWithLifecycle value triggers recomposition when its flow emits, and
    // collection pauses while the lifecycle is below STARTED.
    val theme by model.theme.collectAsStateWithLifecycle()
    val method by model.method.collectAsStateWithLifecycle()
    val asrSchool by model.asrSchool.collectAsStateWithLifecycle()
    val azanEnabled by model.azanEnabled.collectAsStateWithLifecycle()
    // The launcher is registered on every composition, not only when needed, because launch can
    // only be called on a launcher created during composition. Its callback ignores the granted
    // flag, so scheduleAll runs whether the user allowed or denied the request.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) {
        // Permission dialog answered → resync the alarms with the new state.
        AlarmScheduler.scheduleAll(context)
    }
    // Held with remember rather than rememberSaveable, so the "cleared" label goes back to its
    // default once the screen leaves composition or the activity is recreated.
    var cacheCleared by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvas)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.lg),
    ) {
        AhliHeader(title = "Tənzimləmələr")

        Column(modifier = Modifier.padding(horizontal = AhliSpacing.lg), verticalArrangement = Arrangement.spacedBy(AhliSpacing.lg)) {
            // Görünüş
            Section(title = "Görünüş") {
                // Options are built from ThemePreference.entries in declaration order, so the
                // index returned by onSelect picks the same entry back. For example, tapping the
                // second label calls setTheme(entries[1]).
                PickerRow(
                    icon = Icons.Filled.Palette,
                    title = "Tema",
                    value = theme.title,
                    options = ThemePreference.entries.map { it.title },
                    onSelect = { model.setTheme(ThemePreference.entries[it]) },
                )
            }

            // Bildirişlər
            Section(title = "Bildirişlər") {
                ToggleRow(
                    icon = Icons.Filled.Notifications,
                    title = "Namaz bildirişləri (azan)",
                    subtitle = "Namaz vaxtı çatdıqda azan səsi ilə bildiriş alın.",
                    checked = azanEnabled,
                    onCheckedChange = { enabled ->
                        model.setAzanEnabled(enabled)
                        if (enabled) {
                            // Ask for POST_NOTIFICATIONS on Android 13+ and schedule once the
                            // dialog is answered; otherwise schedule right away.
                            val needPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                                PackageManager.PERMISSION_GRANTED
                            if (needPermission) {
                                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            } else {
                                AlarmScheduler.scheduleAll(context)
                            }
                        } else {
                            // Turning the switch off cancels alarms immediately, with no
                            // permission check.
                            AlarmScheduler.cancelAll(context)
                        }
                    },
                )
            }

            // Hesablama
            Section(title = "Hesablama metodu") {
                PickerRow(
                    icon = Icons.Filled.Speed,
                    title = "Metod",
                    value = method.displayName,
                    options = CalculationMethod.entries.map { it.displayName },
                    onSelect = { model.setMethod(CalculationMethod.entries[it]) },
                )
            }

            Section(title = "Əsr məzhəbi") {
                // The order of this list must match the onSelect mapping below: index 1 means
                // HANAFI and any other index means STANDARD. Likewise, any school other than
                // HANAFI is displayed as the standard label.
                val options = listOf("Standart (Şafii)", "Hənəfi")
                PickerRow(
                    icon = Icons.Filled.Straighten,
                    title = "Əsr",
                    value = if (asrSchool == AsrSchool.HANAFI) "Hənəfi" else "Standart (Şafii)",
                    options = options,
                    onSelect = { model.setAsrSchool(if (it == 1) AsrSchool.HANAFI else AsrSchool.STANDARD) },
                )
            }

            // Məlumat
            Section(title = "Məlumat") {
                Row(
                    modifier = Modifier.fillMaxWidth().clickableNoRipple {
                        // Each tap calls clearCache again. After the first tap the label no longer
                        // changes, because the flag only ever moves from false to true.
                        model.clearCache()
                        cacheCleared = true
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.DeleteOutline, null, modifier = Modifier.size(20.dp), tint = colors.danger)
                    Spacer(Modifier.size(AhliSpacing.sm))
                    Text(
                        if (cacheCleared) "Keş təmizləndi" else "Keşi təmizlə",
                        style = AhliText.body,
                        color = colors.danger,
                    )
                }
            }

            // About
            Section(title = "Tətbiq haqqında") {
                Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Info, null, modifier = Modifier.size(20.dp), tint = colors.textPrimary)
                        Spacer(Modifier.size(AhliSpacing.sm))
                        Text("Versiya", style = AhliText.body, color = colors.textPrimary)
                        Spacer(Modifier.weight(1f))
                        // The version is looked up again on every recomposition of this screen.
                        Text(appVersion(context), style = AhliText.body, color = colors.textSecondary)
                    }
                    HorizontalDivider(color = colors.border)
                    Row(
                        modifier = Modifier.fillMaxWidth().clickableNoRipple {
                            // runCatching swallows any exception from startActivity, such as when
                            // no app can handle the view intent, so the tap then does nothing.
                            runCatching {
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse("https://app-website.example")),
                                )
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.Language, null, modifier = Modifier.size(20.dp), tint = colors.brandPrimary)
                        Spacer(Modifier.size(AhliSpacing.sm))
                        Text("Veb səhifə", style = AhliText.body, color = colors.brandPrimary)
                        Spacer(Modifier.weight(1f))
                        Icon(
                            Icons.AutoMirrored.Filled.OpenInNew,
                            null,
                            modifier = Modifier.size(14.dp),
                            tint = colors.textTertiary,
                        )
                    }
                }
            }
        }

        // Leaves extra blank space after the last section at the bottom of the scrolled content.
        Spacer(Modifier.size(AhliSpacing.xxl))
    }
}

// ── Sections & rows ───────────────────────────────────────────────────────────

@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    val colors = AhliTheme.colors
    // Stacks an uppercased eyebrow title above a card that hosts the section's rows.
    Column(verticalArrangement = Arrangement.spacedBy(AhliSpacing.xs)) {
        // Azerbaijani casing keeps the dot on İ, which the invariant locale would drop.
        Text(
            title.uppercase(Locale("az")),
            style = AhliText.eyebrow,
            color = colors.textSecondary,
            modifier = Modifier.padding(start = AhliSpacing.xs),
        )
        // The caller's rows are placed inside the AhliCard slot, so every row in one section
        // shares a single card.
        AhliCard { content() }
    }
}

/**
 * Shows a title on the left and the current value plus a dropdown arrow on the right. Tapping the
 * value opens a menu of the given option labels.
 */
@Composable
private fun PickerRow(
    icon: ImageVector,
    title: String,
    value: String,
    options: List<String>,
    onSelect: (Int) -> Unit,
) {
    val colors = AhliTheme.colors
    // Each PickerRow call site keeps its own remembered open state, so opening one picker does not
    // open the others.
    var expanded by remember { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, modifier = Modifier.size(20.dp), tint = colors.textPrimary)
        Spacer(Modifier.size(AhliSpacing.sm))
        Text(title, style = AhliText.body, color = colors.textPrimary)
        Spacer(Modifier.weight(1f))
        // The Box anchors the DropdownMenu to the value text, so the menu opens next to it rather
        // than at the row's start.
        Box {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.clickableNoRipple { expanded = true },
            ) {
                Text(value, style = AhliText.body, color = colors.brandPrimary)
                Icon(Icons.Filled.ArrowDropDown, null, tint = colors.brandPrimary)
            }
            // Dismissing the menu with an outside tap or back closes it without calling onSelect.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // onSelect receives the position in options, not the label text, so callers must
                // keep their option list in the same order as their own index mapping.
                options.forEachIndexed { index, label ->
                    DropdownMenuItem(text = { Text(label) }, onClick = {
                        onSelect(index)
                        expanded = false
                    })
                }
            }
        }
    }
}

/**
 * Stateless switch row: the switch shows only the caller's checked value and visibly flips only
 * after the caller's state changes in response to onCheckedChange.
 */
@Composable
private fun ToggleRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    val colors = AhliTheme.colors
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, modifier = Modifier.size(20.dp), tint = colors.textPrimary)
        Spacer(Modifier.size(AhliSpacing.sm))
        // weight(1f) gives the text column the leftover width, so a long subtitle wraps instead of
        // pushing the switch off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = AhliText.body, color = colors.textPrimary)
            Text(subtitle, style = AhliText.caption, color = colors.textSecondary)
        }
        Spacer(Modifier.size(AhliSpacing.sm))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * Returns the installed versionName, or "1.0" both when versionName is null and when the package
 * lookup throws.
 */
private fun appVersion(context: Context): String =
    runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0" }
        .getOrDefault("1.0")
