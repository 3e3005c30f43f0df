/*
 * Holds one composable lambda, built once in an object, that draws a white 26 dp book icon; its
 * null content description marks it as decorative for accessibility services.
 */
package com.alvario.app.feature.quran

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsQuranListScreen {
  internal val headerIcon: @Composable () -> Unit = {
      Icon(
        imageVector = Icons.AutoMirrored.Filled.MenuBook,
        contentDescription = null,
        modifier = Modifier.size(26.dp),
        tint = Color.White,
      )
  }
}
