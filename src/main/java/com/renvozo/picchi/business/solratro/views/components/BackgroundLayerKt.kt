/*
 * Fills its whole bounds with the theme's primary background colour and draws a drawable image
 * over it at full size, so the colour shows wherever the image leaves transparency.
 */
package com.renvozo.picchi.business.solratro.views.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.R

/**
 * 背景层级
 */
@Composable
fun BackgroundLayer(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
    ) {
        // Crop scales the image to cover the box while keeping its aspect ratio, cutting off
        // whatever overflows.
        Image(
            painter = painterResource(id = R.drawable.sec_agent_editor_background),
            contentDescription = null, // 背景图片通常不需要内容描述
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
