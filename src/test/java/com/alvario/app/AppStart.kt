/*
 * Starts MainActivity under Robolectric after AppHost.prepare(). It then repeatedly runs queued
 * main-thread work and reads every text in the Compose semantics tree until the next-prayer label
 * appears or 30 s pass, and finally prints what it found.
 */
package com.alvario.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The README's start: runs the app in its host, Robolectric (AhliApp and MainActivity from the
 * manifest), with the backend stand-in and a location fix, and prints the texts the home screen
 * shows. Not a test: surefire runs it only when asked by name (-Dtest=AppStart).
 */
@RunWith(AndroidJUnit4::class)
class AppStart {
    @Test
    fun start() {
        AppHost.prepare()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first view implementing ViewRootForTest found depth-first under the decor view; the
        // !! fails if there is none.
        val root = findRoot(activity.window.decorView)!!
        var shown = emptyList<String>()
        val deadline = System.currentTimeMillis() + 30_000
        // The next-prayer card fills in once the location fix has reached the prayer times.
        while (System.currentTimeMillis() < deadline && "NÖVBƏTİ NAMAZ" !in shown) {
            // idleFor advances the main looper's clock by 200 ms and runs whatever falls due,
            // while the sleep gives background threads real time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
            shown = texts(root.semanticsOwner.unmergedRootSemanticsNode)
        }
        println("=== Əhli Dəvət: home screen ===")
        shown.forEach(::println)
    }

    private fun findRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { texts(it) }
}
