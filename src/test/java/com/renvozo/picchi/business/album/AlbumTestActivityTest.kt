package com.renvozo.picchi.business.album

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import start.nodes
import start.roots

/** The debug screen opens the album picker, and cancelling it finishes the screen. */
@RunWith(RobolectricTestRunner::class)
class AlbumTestActivityTest {

    @Test
    fun theDebugScreenShowsThePickerAndBackFinishesIt() {
        val activity = Robolectric.buildActivity(AlbumTestActivity::class.java).setup().get()
        repeat(20) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
        val tags = roots(activity.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
        assertTrue(tags.toString(), "album_page_backdrop" in tags)

        // Back cancels the selection, which hands an empty result to the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        repeat(20) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
        assertTrue(activity.isFinishing)
    }
}
