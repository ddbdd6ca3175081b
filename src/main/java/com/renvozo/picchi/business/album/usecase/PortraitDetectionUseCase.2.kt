package com.renvozo.picchi.business.album.usecase

import android.content.ContentResolver
import app.album.mode.MediaItem2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 人像检测用例
 */
class PortraitDetectionUseCase(private val contentResolver: ContentResolver) {

    suspend fun detectPortraitsInPage(list: List<MediaItem2>) {
        withContext(Dispatchers.IO) {
        }
    }
}
