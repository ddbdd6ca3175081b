package com.renvozo.picchi.business.lora

import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.album.mode.LoraPhotoItem
import com.renvozo.picchi.business.lora.viewmodel.LoraIndex
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.onboarding.waitUntil
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pair picker reopens on the pairs the creation list holds. */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class LoraPairPickerTest {
    /** Test tags on screen; lays the page out first (Robolectric runs no traversal after the album opens). */
    private fun tags(): List<String> = WindowManagerGlobal.getInstance().let { wm ->
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun roots(v: View): List<RootForTest> = (v as? RootForTest)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }.onEach { it.measureAndLayoutForTest() }
            .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
    }

    @Test
    fun aHalfFilledPairKeepsItsPhotoWhenThePickerReopensOnItsEmptySlot() {
        WindowRecomposerPolicy.setFactory { v ->
            v.createLifecycleAwareWindowRecomposer(Dispatchers.Main + AndroidUiFrameClock(Choreographer.getInstance()))
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val vm = ViewModelProvider(Robolectric.buildActivity(LoraActivity::class.java).setup().get())[LoraViewModel::class.java]
        val a = LoraPhotoItem("/a.jpg", 1L, 1L, null, null)
        // The user left the picker after three photos: one full pair and one half pair.
        vm.selectedGroups.value = listOf(a to a.copy(mediaId = 2L), a.copy(mediaId = 3L) to null)
        vm.onUploadSecondPopSelected(LoraIndex(1, 1))
        waitUntil { "album_lora_item_1_1" in tags() }
        assertTrue(tags().toString(), "album_lora_item_content_1_0" in tags() && "album_lora_item_content_1_1" !in tags())
    }
}
