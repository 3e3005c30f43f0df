/*
 * Holds one lazy-list item lambda, built once in an object, that shows the app's loading indicator
 * with xxl top padding.
 */
package com.alvario.app.feature.quran

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alvario.app.ui.components.AhliLoadingState
import com.alvario.app.ui.theme.AhliSpacing

object ComposableSingletonsSurahReaderScreen {
  internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
      AhliLoadingState(modifier = Modifier.padding(top = AhliSpacing.xxl))
  }
}
