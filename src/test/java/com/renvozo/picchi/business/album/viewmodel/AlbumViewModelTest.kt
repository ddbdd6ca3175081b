package com.renvozo.picchi.business.album.viewmodel

import android.app.Application
import android.net.Uri
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import app.album.mode.LoraPhotoItem
import app.album.mode.MediaItem2
import app.album.model.AlbumInterceptor
import appcontext.AppContextHolder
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

    private fun viewModel(mode: AlbumMode, interceptor: AlbumInterceptor? = null): AlbumViewModel {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        return AlbumViewModel(RuntimeEnvironment.getApplication(), AlbumPageParams(mode, false, AlbumEnterFrom.OTHER), interceptor)
    }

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

    @Test
    fun pairPickerOpensOnTheGivenSlotAndCancelHandsBackOnlyFilledPairs() {
        val before = LoraPhotoItem("/p/1.jpg", 1L, 1L, null, null)
        var handedBack: List<*>? = null
        val vm = viewModel(
            AlbumMode.LoraAlbumMode(minGroupCount = 2, maxGroupCount = 3, selectedGroups = listOf(before to before), loraIndex = "1,1"),
            object : AlbumInterceptor { override fun onGroupsSelected(selectedGroups: java.util.ArrayList<*>) { handedBack = selectedGroups } },
        )
        assertEquals(3, vm.uiState.value.selectedGroups?.size)
        assertEquals(1 to 1, vm.uiState.value.loraIndex)
        assertFalse(vm.isLoraSelectionComplete())
        vm.cancelSelection()
        assertEquals(listOf(before to before), handedBack)
    }
}
