/*
 * Renders a title as AnimatedContent content, taking the displayed string as the lambda's
 * target-state argument.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

class LoraTitleText(private val style: TextStyle?) : @Composable AnimatedContentScope.(String) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, text: String) {
        // An empty title falls back to the base_my_lora string, while text that is blank but not
        // empty, such as a single space, is shown as given.
        val safeText = text.ifEmpty { stringResource(R.string.base_my_lora) }
        // The default 14sp semi-bold, start-aligned style is merged with the optional style so
        // that any fields it sets take precedence. A null style leaves the defaults unchanged.
        val baseStyle = TextStyle(
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp
        ).merge(style)

        Text(
            text = safeText,
            style = baseStyle,
            textAlign = baseStyle.textAlign
        )
    }
}
