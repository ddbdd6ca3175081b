/*
 * Draws clickable text links, each from a string resource, with a thin 1 by 12 dp bar in the
 * divider colour between neighbours. Clicking a text runs that link's onClick.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class BottomLinksContent(
    private val links: List<BottomLinkItem>,
    private val textColor: Color,
    private val dividerColor: Color,
) {

    @Composable
    fun Content() {
        // Texts and bars are emitted straight into the caller's layout, so the caller decides how
        // they are arranged. Three links yield text, bar, text, bar, text, and an empty list
        // yields nothing.
        links.forEachIndexed { index, link ->
            Text(
                text = stringResource(link.textRes),
                modifier = Modifier.clickable { link.onClick() },
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            )
            // Divider between links, none after the last one
            if (index < links.lastIndex) {
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(12.dp)
                        .background(dividerColor),
                )
            }
        }
    }
}
