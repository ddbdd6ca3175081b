package com.renvozo.picchi.business.onboarding

import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import start.roots

/** Lets the main looper run frames and coroutines for [ms] of virtual time. */
fun idleUi(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

private fun SemanticsNode.find(text: String, click: Boolean): SemanticsNode? =
    takeIf { config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && (!click || config.contains(SemanticsActions.OnClick)) }
        ?: children.firstNotNullOfOrNull { it.find(text, click) }

/** The Compose node showing [text] in any window of the process (only clickable ones if [click]). */
fun findText(text: String, click: Boolean = false): SemanticsNode? {
    val wm = WindowManagerGlobal.getInstance()
    return wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }
        .firstNotNullOfOrNull { it.semanticsOwner.rootSemanticsNode.find(text, click) }
}

/** Runs the main looper (and waits for background work) until [done] holds, at most ~[ms] of virtual time. */
fun waitUntil(ms: Long = 10_000, done: () -> Boolean) {
    var left = ms
    while (!done() && left > 0) { Thread.sleep(10); idleUi(100); left -= 100 }
}

/** Taps the clickable Compose node showing [text]. */
fun tapText(text: String) {
    idleUi()
    waitUntil(3_000) { findText(text, click = true) != null }
    val node = findText(text, click = true) ?: error("no clickable \"$text\" on screen")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idleUi()
}
