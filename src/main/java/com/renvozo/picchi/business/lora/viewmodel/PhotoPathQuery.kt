/*
 * Converts a MediaStore image id into a file path by building its external content URI and passing
 * it to UriFileUtil.
 */
package com.renvozo.picchi.business.lora.viewmodel

import android.content.ContentUris
import android.provider.MediaStore

import com.renvozo.picchi.foundation.util.UriFileUtil

private suspend fun getPhotoPath(photoId: Long): String? {
    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoId)
    return UriFileUtil.uriToFilePath(uri)
}
