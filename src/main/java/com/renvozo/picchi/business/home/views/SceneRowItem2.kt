/*
 * Renders the scene at a lazy list index as one full-width card through homeSceneItemCell with the
 * manual enter animator. Its click is a remembered SceneCardClickAction that logs before calling
 * onClick.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.home.state.HomeSceneDisplay

internal class SceneRowItem2(
    private val scenes: List<HomeSceneDisplay>,
    private val onClick: (HomeSceneDisplay) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val scene = scenes[index]
        HomeSupplementViews.homeSceneItemCell(
            scene = scene,
            enterAnimator = PageCountOption.Manual,
            onClick = remember(scene, onClick) { SceneCardClickAction(scene, onClick) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .aspectRatio(3f)
                .testTag("home_scene_${scene.id.ifEmpty { "index" }}_$index")
        )
    }
}
