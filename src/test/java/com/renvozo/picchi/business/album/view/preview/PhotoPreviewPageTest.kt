package com.renvozo.picchi.business.album.view.preview

import android.Manifest
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.album.photogrid.PhotoListAreaTest
import com.renvozo.picchi.business.album.AlbumTestActivity
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import start.nodes
import start.roots

/** The full-screen preview opens on a photo of the album and its back button closes it. */
@RunWith(RobolectricTestRunner::class)
class PhotoPreviewPageTest {

    private fun AlbumTestActivity.tagged(tag: String) = roots(window.decorView)
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun AlbumTestActivity.idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Robolectric draws nothing, so Compose's layout pass (run from draw) is asked for here.
            roots(window.decorView).forEach { it.measureAndLayoutForTest() }
        }
    }

    @Test
    fun previewOpensOnTheAlbumPhotoAndBackClosesIt() {
        Robolectric.setupContentProvider(PhotoListAreaTest.OneImageMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = Robolectric.buildActivity(AlbumTestActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity)[AlbumViewModel::class.java]
        activity.idleUntil { activity.tagged("album_photo_cell_preview_0") != null }

        activity.tagged("album_photo_cell_preview_0")!!.config[SemanticsActions.OnClick].action!!.invoke()
        activity.idleUntil { activity.tagged("album_preview_content") != null }
        assertTrue(vm.uiState.value.previewData != null)
        assertTrue(activity.tagged("album_preview_content") != null)

        activity.tagged("album_preview_back")!!.config[SemanticsActions.OnClick].action!!.invoke()
        activity.idleUntil { activity.tagged("album_preview_back") == null }
        assertFalse(activity.tagged("album_preview_back") != null)
        assertTrue(vm.uiState.value.previewData == null)
    }
}
