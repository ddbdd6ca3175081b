/*
 * Draws a support hint as children of a flow row: first a plain prefix text, then a group holding
 * an underlined, link-coloured text and an optional small warning-coloured dot. The constructor's
 * colours supply every colour. onClick decides whether the link group reacts to taps, and showDot
 * decides whether the dot is drawn. The prefix and the link group are separate children of the
 * flow row, so the link group can wrap onto the next line on its own.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.E_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import app.foundation.style.PicchiColors

class LoraContactSupportRow(
    private val colors: PicchiColors,
    private val onClick: (() -> Unit)?,
    private val showDot: Boolean
) : @Composable FlowRowScope.() -> Unit {
    @Composable
    override fun invoke(flowRowScope: FlowRowScope) {
        Text(
            text = stringResource(R.string.lora_contact_support_prefix),
            color = colors.contentPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
        // A null onClick yields the bare Modifier, so the link group is not clickable at all; the
        // debounced, ripple-free click is attached only when a handler exists.
        val rowModifier = if (onClick != null) {
            Modifier.debouncedClickableNoRipple { onClick.invoke() }
        } else {
            Modifier
        }
        Row(
            modifier = Modifier.then(rowModifier),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Weight with fill = false lets the link text shrink to leave room for the 4dp dot,
            // but it does not stretch when the text is short.
            Text(
                text = stringResource(R.string.lora_this_page),
                color = colors.contentLink,
                textDecoration = TextDecoration.Underline,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.weight(1f, fill = false)
            )
            if (showDot) {
                Box(
                    modifier = E_2.a(Modifier.size(4.dp), 2f)
                        .background(color = colors.backgroundWarning)
                )
            }
        }
    }
}
