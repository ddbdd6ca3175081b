/*
 * Live photo preview states: preparing, ready with a preview resource, or failed.
 */
package com.renvozo.picchi.business.album.usecase

sealed interface LivePhotoState {

    /**
     * 准备中状态
     */
    data object Preparing : LivePhotoState

    /**
     * 就绪状态
     */
    data class Ready(val resource: LivePhotoPreviewResource) : LivePhotoState

    /**
     * 失败状态
     */
    data object Failed : LivePhotoState
}
