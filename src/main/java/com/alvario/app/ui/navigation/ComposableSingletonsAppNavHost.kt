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

/**
 * Each screen's content lambda is created once in this object and shared, so every NavHost
 * composition passes the same instances.
 */
internal object ComposableSingletonsAppNavHost {
  val lambda_1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        QiblaScreen()}

  /**
   * The "number" key must match the {number} placeholder in Routes.QURAN_READER. Surah 1 is used
   * only when the entry has no arguments bundle.
   */
  val lambda_2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        SurahReaderScreen(entry.arguments?.getInt("number") ?: 1)}

  /**
   * The "bookId" key must match the {bookId} placeholder in Routes.BOOK_READER.
   */
  val lambda_3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        BookReaderScreen(entry.arguments?.getString("bookId") ?: "")}

  val lambda_4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        TasbihScreen()}

  val lambda_5: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BookmarksScreen()}

  val lambda_6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AnnouncementsScreen()}

  val lambda_7: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        IslamicRulesScreen()}

  val lambda_8: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SettingsScreen()}
}
