package com.renvozo.picchi.business.album.usecase

import app.album.mode.LoraPhotoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AlbumLoraUseCaseTest {

    private fun item(id: Long, time: Long? = null) = LoraPhotoItem("/p/$id.jpg", id, time, null, null)

    @Test
    fun nextEmptySlotFillsThePartnerThenScansOnAndWrapsAround() {
        val groups = listOf(item(1) to null, null to null, item(2) to item(3))
        assertEquals(0 to 1, AlbumLoraUseCase.nextEmptySlot(0 to 0, groups, 3))
        assertEquals(1 to 0, AlbumLoraUseCase.nextEmptySlot(0 to 1, groups, 3))
        assertEquals(0 to 1, AlbumLoraUseCase.nextEmptySlot(2 to 1, groups, 3))
        val full = listOf(item(1) to item(2))
        assertEquals(0 to 1, AlbumLoraUseCase.nextEmptySlot(0 to 1, full, 1))
    }

    @Test
    fun onlyCompletePairsCountAndReversedPairsAreNumberedFromOne() {
        val groups = listOf(item(1, 10) to item(2, 20), item(3, 50) to item(4, 40), item(5, 9) to null)
        assertFalse(AlbumLoraUseCase.hasEnoughSelectedGroups(3, groups))
        assertTrue(AlbumLoraUseCase.hasEnoughSelectedGroups(2, groups))
        assertEquals(listOf(2), AlbumLoraUseCase.findMisorderedGroupIndices(groups))
        assertEquals(groups, AlbumLoraUseCase.replaceSelectedItem(item(9), 5 to 0, groups))
        assertEquals(1 to 0, AlbumLoraUseCase.findPhotoIndex(app.album.mode.MediaItem(3, android.net.Uri.EMPTY, 0, 0, 0, 0, 0, 0), groups))
    }
}
