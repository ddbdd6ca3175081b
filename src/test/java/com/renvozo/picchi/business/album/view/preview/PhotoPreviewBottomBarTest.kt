package com.renvozo.picchi.business.album.view.preview

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.album.mode.AlbumMode
import app.album.mode.MediaItem
import app.album.photogrid.albumViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.idleUntil
import start.nodes
import start.roots

@RunWith(RobolectricTestRunner::class)
class PhotoPreviewBottomBarTest {

    /** Single mode: Next on the photo already picked (its upload consent turned down) goes on to finish, asking again. */
    @Test
    fun singleModeNextOnAnAlreadyPickedPhotoGoesOnToFinish() {
        val vm = albumViewModel(AlbumMode.SingleAlbumMode)
        val photo = MediaItem(1L, Uri.parse("content://media/external/images/media/1"), 0L, 1080, 1920, 0, 1L, 1L)
        vm.togglePhotoSelection(photo)
        vm.dismissCloudUpload()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PhotoPreviewBottomBar(vm, { photo }, { 1 }, rememberPagerState { 1 }, photo, true, Modifier) }
        fun next() = roots(activity.window.decorView).onEach { it.measureAndLayoutForTest() }
            .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "album_preview_next_single" }
        idleUntil { next() != null }

        next()!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(1L), vm.uiState.value.selectedPhotos.map { it.id })
        assertTrue(vm.uiState.value.isShowingCloudUploadAlert)
    }
}
