package com.renvozo.picchi.business.album.usecase

import com.renvozo.picchi.businessv2.album.LivePhotoFiles

/**
 * 预览准备完成，并保留底层 Live Photo 资源引用
 */
data class Ready(val files: LivePhotoFiles)
