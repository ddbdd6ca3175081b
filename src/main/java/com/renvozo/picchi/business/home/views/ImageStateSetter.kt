/*
 * Adapts a MutableState into a one-argument callback: each call replaces the state's value with
 * the given image, so the latest call wins.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState
import app.home.state.HomeCreatorDnaImageDisplay

/**
 * Class：主页 Creator DNA 资料页图片状态更新闭包。
 *
 * @param imageState 资料页图片状态。
 */
class ImageStateSetter(
    private val imageState: MutableState<HomeCreatorDnaImageDisplay?>
) : Function1<HomeCreatorDnaImageDisplay, Unit> {
    override fun invoke(image: HomeCreatorDnaImageDisplay) {
        imageState.value = image
    }
}
