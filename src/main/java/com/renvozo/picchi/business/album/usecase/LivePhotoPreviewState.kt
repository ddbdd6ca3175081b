/*
 * Lists the three states a live photo preview can be in: being prepared, ready with its resource,
 * or failed.
 */
package com.renvozo.picchi.business.album.usecase

sealed interface LivePhotoPreviewState {
   data object Preparing : LivePhotoPreviewState
   data class Ready(val resource: LivePhotoPreviewResource) : LivePhotoPreviewState
   data object Failed : LivePhotoPreviewState
}
