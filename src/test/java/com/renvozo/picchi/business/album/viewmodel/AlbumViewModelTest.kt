package com.renvozo.picchi.business.album.viewmodel

import android.app.Application
import android.net.Uri
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import app.album.mode.MediaItem2
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumViewModelTest {

    private fun photo(id: Long) = MediaItem2(id, Uri.parse("content://media/external/images/media/$id"), 0L, 1080, 1920, 0, 1L, 1L)

    private fun viewModel(mode: AlbumMode) =
        AlbumViewModel(RuntimeEnvironment.getApplication(), AlbumPageParams(mode, false, AlbumEnterFrom.OTHER), null)

    @Test
    fun multiplePicksKeepOrderAndASecondTapDeselects() {
        val vm = viewModel(AlbumMode.MultipleAlbumMode(maxCountValue = 2))
        assertEquals(2, vm.maxSelectCount())
        vm.togglePhotoSelection(photo(1))
        vm.togglePhotoSelection(photo(2))
        assertEquals(listOf(1L, 2L), vm.uiState.value.selectedPhotos.map { it.id })
        vm.togglePhotoSelection(photo(1))
        assertEquals(listOf(2L), vm.uiState.value.selectedPhotos.map { it.id })
        // Without media permission the page can't finish, whatever is selected.
        assertFalse(vm.canFinish())
        assertEquals(listOf(2L), vm.buildSelectionResult(vm.uiState.value.selectedPhotos).items.map { (it as app.album.model.AlbumAsset.IdUriAsset).id })
    }

    @Test
    fun singlePickReplacesAndAsksForCloudUploadConsentBeforeFinishing() {
        val vm = viewModel(AlbumMode.SingleAlbumMode)
        vm.togglePhotoSelection(photo(1))
        vm.togglePhotoSelection(photo(2))
        assertEquals(listOf(2L), vm.uiState.value.selectedPhotos.map { it.id })
        assertTrue(vm.uiState.value.isShowingCloudUploadAlert)
    }
}
