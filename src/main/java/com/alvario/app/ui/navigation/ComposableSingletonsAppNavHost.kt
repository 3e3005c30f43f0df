/*
 * Holds one screen lambda per navigation destination, each typed as a navigation-compose
 * destination content block so the nav host can use it as route content. Most lambdas ignore the
 * back stack entry, while the two reader lambdas take their route argument from it.
 */
package com.alvario.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.alvario.app.feature.books.BookReaderScreen
import com.alvario.app.feature.bookmarks.BookmarksScreen
import com.alvario.app.feature.announcements.AnnouncementsScreen
import com.alvario.app.feature.qibla.QiblaScreen
import com.alvario.app.feature.quran.SurahReaderScreen
import com.alvario.app.feature.rules.IslamicRulesScreen
import com.alvario.app.feature.settings.SettingsScreen
import com.alvario.app.feature.tasbih.TasbihScreen

internal object ComposableSingletonsAppNavHost {
  val qibla: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        QiblaScreen()}

  /**
   * The "number" key is the {number} segment of Routes.QURAN_READER; 1 is used only when the entry
   * has no arguments at all, because Bundle.getInt returns 0 for a missing key.
   */
  val surahReader: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        SurahReaderScreen(entry.arguments?.getInt("number") ?: 1)}

  /**
   * A null argument bundle and a missing "bookId" key both give an empty id.
   */
  val bookReader: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        BookReaderScreen(entry.arguments?.getString("bookId") ?: "")}

  val tasbih: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        TasbihScreen()}

  val bookmarks: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BookmarksScreen()}

  val announcements: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AnnouncementsScreen()}

  val islamicRules: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        IslamicRulesScreen()}

  val settings: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SettingsScreen()}
}
