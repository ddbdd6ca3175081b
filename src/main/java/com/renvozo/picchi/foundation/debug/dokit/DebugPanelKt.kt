/*
 * Renders a black, scrolling debug list in which each DebuggerItem becomes a row with its title,
 * an optional gray subtitle and a trailing control chosen by its style. DebugPanelContent feeds
 * the items to DebuggerItemView. That view either forwards row taps to onItemClick or, for switch
 * items, keeps the toggle's checked state locally and calls the item's own handler. Switch rows
 * take no row clicks, so a switch item never reaches onItemClick.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.VerticalSpacer
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.util.ContextActionHelper
import com.renvozo.picchi.foundation.components.CustomSwitch

@Composable
fun DebugPanelContent(
    items: List<DebuggerItem>,
    onItemClick: (DebuggerItem) -> Unit,
    modifier: Modifier
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        contentPadding = PaddingValues(0.dp)
    ) {
        // No key is given, so rows are matched by position. The remember(item) in DebuggerItemView
        // still resets a switch when a different item lands in a slot.
        items(items) { item ->
            DebuggerItemView(item, onItemClick)
        }
    }
}

@Composable
fun DebuggerItemView(
    item: DebuggerItem,
    onClick: (DebuggerItem) -> Unit
) {
    val context = LocalContext.current
    // Switch rows start from style.defaultValue and re-read it only when item changes, compared by
    // equality. Later toggles live in this state only. Other styles get a false state that nothing
    // reads.
    var checkedState = when (val style = item.style) {
        is DebuggerItemStyle.SwitchStyle -> remember(item) {
            mutableStateOf(style.defaultValue)
        }

        else -> remember { mutableStateOf(false) }
    }

    // This remembered source, together with indication = null below, means row taps show no press
    // effect.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (item.subtitle != null) 72.dp else 60.dp) // 仅在有 subtitle 时增加高度
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = item.style !is DebuggerItemStyle.SwitchStyle  // Disabled for switch style only
            ) {
                onClick(item)
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.title,
                color = Color.White,
                fontSize = 16.5.sp,
                fontWeight = FontWeight.Normal
            )
            // In this case the row height also grows from 60 to 72 dp, which leaves room for the
            // second line.
            if (item.subtitle != null) {
                VerticalSpacer(2.dp)
                Text(
                    text = item.subtitle,
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
        }
        when (val style = item.style) {
            is DebuggerItemStyle.SwitchStyle -> {
                // Example: toggling a switch off calls the lambda with false. The switch shows off
                // first, then handler(false) runs, then the app restarts if restartAfterHandle is
                // set.
                CustomSwitch(
                    checked = checkedState.value,
                    onCheckedChange = remember(checkedState, style, context) {
                        { checked: Boolean ->
                            checkedState.value = checked
                            style.handler(checked)
                            // A restart only happens when the composition's context is an
                            // Activity. Otherwise the handler's change is kept and no restart
                            // occurs.
                            if (style.restartAfterHandle) (context as? android.app.Activity)?.let(ContextActionHelper::restartApp)
                        }
                    },
                    modifier = Modifier.padding(start = 16.dp) // 与文字保持距离
                )
            }

            is DebuggerItemStyle.ActionStyle -> {
                // Action and group rows draw the same icon, so the two styles look alike in the
                // list.
                IconFontRes(
                    resId = R.string.iconfont_sXiangyoujiantou,
                    color = Color.White,
                    fontSize = 20.sp
                )
            }

            is DebuggerItemStyle.GroupStyle -> {
                IconFontRes(
                    resId = R.string.iconfont_sXiangyoujiantou,
                    color = Color.White,
                    fontSize = 20.sp
                )
            }

        }
    }
}
