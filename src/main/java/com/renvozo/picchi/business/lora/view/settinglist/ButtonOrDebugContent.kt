/*
 * Picks between two unrelated pieces of UI by the mode fixed at construction, casting both the
 * stored target and the single argument to types that depend on that mode. A caller must pass a
 * matching pair: a PicchiColors target with a RowScope argument for mode 0, or a
 * ConfigDebugActivity target with a PaddingValues argument otherwise. A mismatched pair throws
 * ClassCastException during composition.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.debug.dokit.ConfigDebugActivity
import com.renvozo.picchi.foundation.debug.dokit.ConfigDebugContent
import com.renvozo.picchi.foundation.debug.dokit.ConfigDebugTheme
import app.foundation.style.PicchiColors

/**
 * Mode 0 renders the lora item button label; any other mode renders the debug config screen.
 */
class ButtonOrDebugContent(private val target: Any, private val mode: Int) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(value1: Any?) {
        // The mode never changes after construction, so one instance renders the same branch on
        // every call.
        when (this.mode) {
            0 -> {
                val palette = this.target as PicchiColors
                val rowScope = value1 as RowScope

                // The label is centred, semi-bold, 12sp on a 16sp line height and coloured with
                // the palette's primary content colour.
                Text(
                    text = stringResource(R.string.base_black_minus),
                    color = palette.contentPrimary,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
            }
            else -> {
                val debugActivity = this.target as ConfigDebugActivity
                val paddingValues = value1 as PaddingValues
                // ConfigDebugContent is composed inside ConfigDebugTheme and receives the activity
                // as its only argument.
                ConfigDebugTheme {
                    ConfigDebugContent(debugActivity)
                }
            }
        }
    }
}
