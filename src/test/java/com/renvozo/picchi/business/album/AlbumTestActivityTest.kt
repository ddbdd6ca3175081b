package com.renvozo.picchi.business.album

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 6: the debug screen opens the album picker, and cancelling it finishes the screen. */
@RunWith(RobolectricTestRunner::class)
class AlbumTestActivityTest {

    private fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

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
