/*
 * Prepares the Robolectric environment every UI test needs before MainActivity is built. It starts
 * ContentServer, points the API property at it, clears the cached view model factory, grants
 * permissions and sets a GPS fix. As a JUnit rule it runs prepare() before the test; afterwards it
 * restores the server's data directory and starts the server again. The waitFor helpers poll the
 * compose tree until background work shows a matching node.
 */
package com.alvario.app

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.ViewModelProvider
import com.alvario.stubs.ContentServer
import java.io.File
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The host's part before MainActivity starts: the backend stand-in on 127.0.0.1 with the app's API
 * setting pointed at it, the permissions a user grants and a location fix at Baku.
 * Put it before the compose rule (order = 0).
 */
class AppHost(private val grant: Boolean = true) : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            // Runs first, so the activity that the compose rule launches next sees the server URL,
            // the permissions and the location.
            prepare(grant)
            try {
                base.evaluate()
            } finally {
                // Runs even when the test failed, so a test that stopped the server or switched
                // its data directory leaves it running on the default data for the next test.
                ContentServer.dataDir = File("stubs/data")
                ContentServer.start()
            }
        }
    }

    companion object {
        const val BAKU_LAT = 40.4093
        const val BAKU_LON = 49.8671

        fun prepare(grant: Boolean = true) {
            System.setProperty("ahli.api.url", ContentServer.start())
            val app = RuntimeEnvironment.getApplication()
            // Robolectric makes a new Application for each test in the same JVM, but lifecycle keeps
            // the first one in a static factory that creates every AndroidViewModel: drop it.
            ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
            // With grant false no permission is granted, but the provider and the fix below are
            // still set.
            if (grant) {
                shadowOf(app).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS,
                )
            }
            val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, baku())
        }

        fun baku() = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = BAKU_LAT
            longitude = BAKU_LON
            accuracy = 10f
            time = System.currentTimeMillis()
        }
    }
}

/** Waits for work on background threads (DataStore, the backend, assets) to show a node. */
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher) {
    // Polls for up to 15 s and fails with the compose timeout if no node matches by then.
    waitUntil(15_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))
