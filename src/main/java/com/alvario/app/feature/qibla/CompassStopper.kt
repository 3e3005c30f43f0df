/*
 * Ends a Compose disposable effect by calling the view model's stopCompass.
 */
package com.alvario.app.feature.qibla

import androidx.compose.runtime.DisposableEffectResult

class CompassStopper(private val viewModel: QiblaViewModel) : DisposableEffectResult {
    override fun dispose() = viewModel.stopCompass()
}
