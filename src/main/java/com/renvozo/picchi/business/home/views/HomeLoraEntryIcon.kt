/*
 * Shows a 24dp circular, center-cropped avatar, loaded asynchronously from the enabled creator DNA
 * state's avatar path, inside a small centered box.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import app.home.state.HomeCreatorDnaState

@Composable
internal fun HomeLoraEntryIcon(entryState: HomeCreatorDnaState) {
    // The box is 32dp tall with 4dp start and 6dp end padding, so it is about 34dp wide, leaving
    // 4dp above and below the 24dp image.
    Box(
        modifier = Modifier
            .height(32.dp)
            .padding(start = 4.dp, end = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // The cast is unchecked, so any state other than Enable throws ClassCastException.
        // Only show this icon for an enabled state.
        AsyncImage(
            model = (entryState as HomeCreatorDnaState.Enable).avatarPath,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
