/*
 * A composable lambda object that shows LoraColorStyleGuideBody inside a rounded white card,
 * centred in the full available area with 36dp side margins. It takes colors and onClick when it
 * is built, so it can be passed anywhere a @Composable () -> Unit is expected. Invoking it draws
 * the card and passes onClick unchanged to the body, with null as the body's first argument.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.foundation.style.PicchiColors

internal class LoraColorStyleGuideContent(
    private val colors: PicchiColors,
    private val onClick: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 36.dp),
        contentAlignment = Alignment.Center
    ) {
        // Clip comes before background so that the white fill takes the 24dp rounded shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(colors.backgroundPrimaryWhite),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LoraColorStyleGuideBody(null, onClick)
        }
    }
}
