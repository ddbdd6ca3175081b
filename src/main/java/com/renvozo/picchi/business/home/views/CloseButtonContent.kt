/*
 * Supplies the home top bar's close button as an object that can be called as composable content
 * inside an AnimatedVisibility scope. The callback given at construction is passed straight to the
 * button's click, so each instance is bound to one handler.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.CircularButton
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * 顶栏关闭按钮顶部栏内容 lambda
 *
 * @param onClose 关闭回调
 */
internal class CloseButtonContent(
    private val onClose: () -> Unit,
) {
    // 动画可见性作用域 composable 内容
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The tint is read from the current theme on each composition, so it follows theme
        // changes.
        val colors = PicchiTheme.colors
        // The padding is on the button's own modifier, so the 16dp and 8dp spacing is part of its
        // layout bounds. The test tag lets UI tests locate it.
        CircularButton(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .testTag("home_top_nav_close"),
            onClick = onClose,
            iconId = R.string.icon_close,
            iconTint = colors.contentWhite,
        )
    }
}
