package com.renvozo.picchi.business.album.viewmodel

import android.app.Application
import android.net.Uri
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import app.album.mode.LoraPhotoItem
import app.album.mode.MediaItem
import app.album.model.AlbumInterceptor
import app.editmessage.VisualPart
import app.editmessage.VisualRequirement
import app.editmessage.VisualRequirementGroup
import android.os.Looper
import org.robolectric.Shadows.shadowOf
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

    private fun photo(id: Long) = MediaItem(id, Uri.parse("content://media/external/images/media/$id"), 0L, 1080, 1920, 0, 1L, 1L)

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

    @Test
    fun pairPickerOpenedOnAFilledSlotStartsAtTheFirstEmptyOneUnlessRetrying() {
        val b = LoraPhotoItem("/p/1.jpg", 1L, 1L, null, null)
        val mode = AlbumMode.LoraAlbumMode(selectedGroups = listOf(b to b, b to null), loraIndex = "0,0")
        assertEquals(1 to 1, viewModel(mode).uiState.value.loraIndex)
        assertEquals(0 to 0, viewModel(mode.copy(retryTaskId = "t1")).uiState.value.loraIndex)
    }

    @Test
    fun aNonMemberMayPickPastTheFreeQuotaUpToTheTopTierAndIsThenShownTheUpgradeBanner() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // The home's album: the top tier's quota (24 images by default) is the mode's limit.
        val vm = AlbumViewModel(RuntimeEnvironment.getApplication(),
            AlbumPageParams(AlbumMode.MultipleAlbumMode(24), false, AlbumEnterFrom.OTHER, commercialEnabled = true), null)
        assertEquals(24, vm.maxSelectCount())
        (1L..5L).forEach { vm.togglePhotoSelection(photo(it)) }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(5, vm.uiState.value.selectedPhotos.size)
        assertEquals(com.renvozo.picchi.business.album.model.CommercialBannerKind.FREE_MORE, vm.uiState.value.commercial?.banner?.kind)
    }

    /** A visual check that cannot finish (here no detection engine) lets the photo be picked unchecked. */
    @Test
    fun aPhotoWhoseVisualCheckCannotFinishIsPickedUnchecked() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val face = VisualRequirementGroup(VisualRequirement(listOf(VisualPart.ZERO)), canPrune = true)
        val vm = AlbumViewModel(RuntimeEnvironment.getApplication(),
            AlbumPageParams(AlbumMode.MultipleAlbumMode(maxCountValue = 2), false, AlbumEnterFrom.OTHER, visualRequirements = listOf(face)), null)
        vm.togglePhotoSelection(photo(1))
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.uiState.value.visualCheckProgressMap.isNotEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(1L), vm.uiState.value.selectedPhotos.map { it.id })
    }
}
