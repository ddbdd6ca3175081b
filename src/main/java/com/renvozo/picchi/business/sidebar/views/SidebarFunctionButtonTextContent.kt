/*
 * Renders centred text that switches to a compact, two-line style when the available width is
 * below a threshold.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.style.PicchiTheme

class SidebarFunctionButtonTextContent(val widthThreshold: Int, val text: String) {

    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // constraints.maxWidth is in pixels, so widthThreshold must be in pixels too. For example,
        // with a threshold of 200 and a maxWidth of 180 the text is compact.
        val isCompact = widthThreshold > constraints.maxWidth
        // Compact text is fixed at 8sp over up to two 10sp lines. Otherwise a single line
        // auto-sizes from 14sp down to 8sp in 1sp steps.
        Text(
            text = text,
            fontSize = if (isCompact) 8.sp else 14.sp,
            fontWeight = FontWeight.Medium,
            color = PicchiTheme.colors.contentPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isCompact) 2 else 1,
            lineHeight = if (isCompact) 10.sp else TextUnit.Unspecified,
            autoSize = if (isCompact) null else TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = 14.sp, stepSize = 1.sp),
        )
    }
}
