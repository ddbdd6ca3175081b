package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

/** The Live Photo hint above the live effect panel; closing it marks the hint as shown. */
@Composable
internal fun LivePhotoHintBar(modifier: Modifier, onClose: () -> Unit) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp).padding(bottom = 8.dp).testTag("agent_editor_live_photo_hint"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.agent_live_photo_hint),
            modifier = Modifier.weight(1f),
            color = PicchiTheme.colors.contentSecondary,
            fontSize = 12.sp,
        )
        IconFontRes(
            resId = R.string.ic_cancel,
            modifier = Modifier.testTag("agent_editor_live_photo_hint_close").clickable {
                livePhotoHintMarker()()
                onClose()
            },
            color = PicchiTheme.colors.contentQuaternary,
            fontSize = 14.sp,
        )
    }
}
