package com.renvozo.picchi.business.lora

import app.album.mode.LoraPhotoItem
import app.lora.ui.LoraSelectionToggler
import com.renvozo.picchi.business.lora.viewmodel.LoraIndex
import com.renvozo.picchi.business.lora.view.settinglist.getStatusLines
import com.renvozo.picchi.business.lora.view.settinglist.isRestorable
import com.renvozo.picchi.business.lora.viewmodel.LoraCreationViewType
import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.LoraTrainFailureType
import com.renvozo.picchi.business.main.lora.LoraType
import com.renvozo.picchi.business.main.lora.TrainState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoraListRulesTest {

    private fun item(status: TrainState, canRestore: Boolean = false) =
        LoraItemSnapshot("Me", false, "t1", "", status, 0L, 0L, LoraType.FREE, canRestore, 0)

    @Test
    fun eachTrainingStateHasItsStatusLine() {
        val ctx = RuntimeEnvironment.getApplication()
        assertEquals(listOf("Checking"), item(TrainState.Checking()).getStatusLines(ctx))
        assertEquals(listOf("Uploading: 37%"), item(TrainState.Uploading(37)).getStatusLines(ctx))
        assertEquals(listOf("Task canceled"), item(TrainState.Error()).getStatusLines(ctx))
        val tooFewPhotos = TrainState.Error(failureType = LoraTrainFailureType.INPUT_ADJUSTMENT)
        assertEquals(listOf("Not enough usable training photos"), item(tooFewPhotos).getStatusLines(ctx))
        // Only a finished model that the server paused can be restored.
        assertTrue(isRestorable(item(TrainState.Success(), canRestore = true)))
        assertFalse(isRestorable(item(TrainState.Error(), canRestore = true)))
    }

    @Test
    fun theAlbumsResetEndsTheCreationAndShowsTheList() {
        val vm = LoraViewModel(LoraCreationViewType.CREATION_LIST, "t1", LoraFromType.HOME)
        vm.onGroupsSelected(arrayListOf(Pair(LoraPhotoItem("/a.jpg", ""), null)))
        assertTrue(vm.hasSelectedGroups())
        vm.reset()
        assertNull(vm.retryTaskId.value)
        assertFalse(vm.hasSelectedGroups())
        assertEquals(LoraCreationViewType.SETTING_LIST, vm.viewType.value)
        assertTrue(vm.creationVisible.value)
    }

    @Test
    fun clearingAPairsLastPhotoDropsThePair() {
        val vm = LoraViewModel()
        val a = LoraPhotoItem("/a.jpg", "")
        val b = LoraPhotoItem("/b.jpg", "")
        vm.selectedGroups.value = listOf(Pair(a, null), Pair(a, b))
        LoraSelectionToggler(vm)(LoraIndex(1, 1))
        assertEquals(listOf(Pair(a, null), Pair(a, null)), vm.selectedGroups.value)
        LoraSelectionToggler(vm)(LoraIndex(0, 0))
        assertEquals(listOf(Pair(a, null)), vm.selectedGroups.value)
    }
}
