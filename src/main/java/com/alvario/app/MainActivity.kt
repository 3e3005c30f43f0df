/*
 * Entry activity that shows the splash screen, then renders the Compose navigation host inside a
 * light or dark theme chosen from the stored preference. While the azan setting is on, it
 * schedules alarms, first asking for notification permission on Android 13 and later when it is
 * not yet granted.
 */
package com.alvario.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.alvario.app.data.ThemePreference
import com.alvario.app.notify.AlarmScheduler
import com.alvario.app.ui.navigation.AppNavHost
import com.alvario.app.ui.theme.AhliTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate, as the splash screen library
        // requires.
        installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The cast throws unless the application object is an AhliApp.
        val settings = (application as AhliApp).settingsStore
        setContent {
            // SYSTEM is used until the stored theme emits, so the first frame follows the device
            // setting.
            val themePref by settings.theme.collectAsState(initial = ThemePreference.SYSTEM)
            val useDark = when (themePref) {
                ThemePreference.SYSTEM -> isSystemInDarkTheme()
                ThemePreference.LIGHT -> false
                ThemePreference.DARK -> true
            }
            val ctx = LocalContext.current
            // Defaults to true until the setting emits, so the effect may first run as if azan
            // were on.
            val azanOn by settings.azanEnabled.collectAsState(initial = true)
            // Alarms are scheduled once the permission dialog returns, whatever the answer
            val notifPermission = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { AlarmScheduler.scheduleAll(ctx) }
            // Reruns whenever azanOn changes; turning it off only skips scheduling here and does
            // not cancel existing alarms in this block.
            LaunchedEffect(azanOn) {
                if (!azanOn) return@LaunchedEffect
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    notifPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    AlarmScheduler.scheduleAll(ctx)
                }
            }
            AhliTheme(darkTheme = useDark) { AppNavHost() }
        }
    }
}
