/*
 * Supplies the fixed-size brand logo for the home top bar as stateless content callable inside an
 * AnimatedVisibility scope. The body does not use the receiver scope.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R

/**
 * Picchi 品牌标识顶部栏内容 lambda
 */
internal class PicchiLogoContent {
    // 动画可见性作用域 composable 内容
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The size is fixed at 82 by 24 dp rather than taken from the drawable, so the logo keeps
        // the same footprint in the bar.
        Image(
            painter = painterResource(id = R.drawable.ic_picchi_logo),
            contentDescription = "Picchi Logo",
            modifier = Modifier.size(width = 82.dp, height = 24.dp),
        )
    }
}
