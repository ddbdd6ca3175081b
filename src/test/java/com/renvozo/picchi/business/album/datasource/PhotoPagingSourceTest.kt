package com.renvozo.picchi.business.album.datasource

import android.provider.MediaStore
import androidx.paging.PagingSource
import app.album.photogrid.PhotoListAreaTest
import com.renvozo.picchi.business.album.usecase.PhotoDataUseCase
import com.renvozo.picchi.business.album.usecase.PortraitDetectionUseCase
import com.renvozo.picchi.businessv2.album.PortraitCacheRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The portrait-only album lists a photo only while the face-count cache holds faces for it. */
@RunWith(RobolectricTestRunner::class)
class PhotoPagingSourceTest {
    private fun portraitPage(): List<Long> = runBlocking {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val page = PhotoPagingSource(PhotoDataUseCase(resolver), null, null, true, PortraitDetectionUseCase(resolver))
            .load(PagingSource.LoadParams.Refresh(null, 21, false))
        (page as PagingSource.LoadResult.Page).data.map { it.id }
    }

    @Test
    fun portraitOnlyKeepsThePhotosTheFaceCacheFoundFacesIn() {
        Robolectric.setupContentProvider(PhotoListAreaTest.OneImageMediaStore::class.java, MediaStore.AUTHORITY)
        PortraitCacheRepo.faceCountFlow.value = mapOf("42" to 2L)
        assertEquals(listOf(42L), portraitPage())
        // Checked before and found without faces (0): left out, and not decoded again.
        PortraitCacheRepo.faceCountFlow.value = mapOf("42" to 0L)
        assertEquals(emptyList<Long>(), portraitPage())
    }

    /** The Live Photo scan asks for every photo at once, with Int.MAX_VALUE as the limit. */
    @Test
    fun aQueryWithNoLimitListsEveryPhoto() {
        Robolectric.setupContentProvider(PhotoListAreaTest.OneImageMediaStore::class.java, MediaStore.AUTHORITY)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val photos = runBlocking { PhotoDataUseCase(resolver).queryPhotos(null, 0, Int.MAX_VALUE) }
        assertEquals(listOf(42L), photos.map { it.id })
    }
}
