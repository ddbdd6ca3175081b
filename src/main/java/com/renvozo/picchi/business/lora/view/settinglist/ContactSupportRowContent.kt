/*
 * Lays out a "contact support" line inside a flow row: a plain label, then a link row that is
 * tappable only when a handler is given and can carry a small warning-colored dot. Both children
 * go straight into the caller's FlowRowScope, so the flow row decides their placement and
 * wrapping. Nothing is held between calls except the remembered click lambda.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.views.clipRounded
import com.renvozo.picchi.foundation.ext.clickable
import theme.PicchiColors

@Composable
internal fun FlowRowScope.ContactSupportRowContent(
    colors: PicchiColors,
    onClick: (() -> Unit)?,
    showBadge: Boolean
) {
    Text(
        text = stringResource(R.string.settings_contact_support_result),
        color = colors.contentPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal
    )

    // A null onClick leaves the link row as a plain Modifier, so the row shows the link styling
    // but does not react to taps.
    val rowModifier = if (onClick != null) {
        // Keyed on onClick, the same wrapper lambda is reused across recompositions until the
        // caller passes a different handler instance.
        val click = remember(onClick) { { onClick() } }
        Modifier.clickable(onClick = click, fromBtn = false)
    } else {
        Modifier
    }

    // Top alignment puts the dot level with the first line of the link text rather than centering
    // it when the text wraps.
    Row(
        modifier = Modifier.then(rowModifier),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top
    ) {
        // weight with fill = false measures the dot first and lets the text take at most the
        // remaining width, so a long translation wraps or shrinks instead of pushing the dot out
        // of the row.
        Text(
            text = stringResource(R.string.settings_here),
            modifier = Modifier.weight(1f, fill = false),
            color = colors.contentLink,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textDecoration = TextDecoration.Underline
        )
        // Small dot shown next to the link
        if (showBadge) {
            Box(
                modifier = Modifier
                    .size(4.dp)
                    .clipRounded(2.dp)
                    .background(colors.backgroundWarning)
            )
        }
    }
}
