/*
 * Draws the auto enhance entry as a 40dp pill with a transparent fill and a 1dp horizontal
 * gradient border. Clicks go through a debounced, tagged clickable keyed by key. The icon and
 * label come from AutoEnhanceButtonContent in a single text colour.
 */
package com.renvozo.picchi.business.album.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.ext.debouncedClickableWithTag
import app.foundation.style.LocalPicchiColors

/**
 * 自动美化按钮
 *
 * @param modifier 按钮的Modifier
 * @param key 点击使用的key，不传默认为album_bottom_auto_enhance
 */
@Composable
fun AutoEnhanceAlbumButton(
    modifier: Modifier,
    key: String = "album_bottom_auto_enhance",
    tint: Color? = null,
    onClick: () -> Unit,
) {
    // A non-null tint overrides the theme colour; null falls back to contentPrimary read from
    // LocalPicchiColors during this composition.
    val textColor = tint ?: LocalPicchiColors.current.contentPrimary
    // RoundedCornerShape(50) is a percentage of the shorter side, so at 40dp height each corner
    // radius is 20dp, giving fully round ends.
    Surface(
        modifier = modifier
            .height(40.dp)
            .debouncedClickableWithTag(key, onClick = onClick),
        shape = RoundedCornerShape(50),
        color = Color.Transparent,
        border = BorderStroke(
            1.dp,
            brush = Brush.horizontalGradient(
                colors = listOf(
                    Color(0xFFE3A1FF),
                    Color(0xFFFFB082),
                    Color(0xFF82F7FF)
                )
            ),
        )
    ) {
        AutoEnhanceButtonContent(textColor)
    }
}
