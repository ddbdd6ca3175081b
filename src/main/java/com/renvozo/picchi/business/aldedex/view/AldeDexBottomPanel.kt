/*
 * Stacks the caller's content above either a horizontal tab strip or a title bar, then a themed
 * spacer that reserves the bottom navigation inset. The tab strip replaces the title bar only when
 * items is non-empty and selectedKey is set. Otherwise title and testTagSuffix drive the bar. The
 * close and done callbacks go to whichever bar is shown, and tab clicks are reported upward as the
 * tab's type string.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.renvozo.picchi.foundation.ext.guestIntercept
import com.renvozo.picchi.foundation.ext.navigationBarSafePadding
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.pridara.AldeDexMenuTab

/**
 * 二级面板底部区：内容区 + [AldeDexBarView]（标题栏）或横向 tab 列表 + 底部安全区占位。
 */
@Composable
fun AldeDexBottomPanel(
    title: String,
    onClose: () -> Unit,
    onDone: () -> Unit,
    testTagSuffix: String,
    modifier: Modifier = Modifier,
    /** 非空且 [selectedKey] 不为 null 时，以横向 tab 列表代替标题栏。*/
    items: List<AldeDexMenuTab> = emptyList(),
    selectedKey: String? = null,
    onItemSelected: (String) -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The test tag embeds testTagSuffix, so suffix "crop" gives
    // native_edit_crop_panel_gesture_region. guestIntercept covers the whole column, bars and
    // spacer included.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("native_edit_${testTagSuffix}_panel_gesture_region")
            .guestIntercept(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 内容区。
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Content is emitted first, so the bar always sits between it and the inset spacer.
            content()
        }
        // 有 items 且有选中项时显示横向 tab 列表，否则显示标题栏。
        if (items.isNotEmpty() && selectedKey != null) {
            // selectedKey is smart-cast to non-null here. The clicked tab is reduced to its type
            // before onItemSelected, so the caller tracks selection by type.
            AldeDexTabsBar(
                tabs = items,
                selectedTabType = selectedKey,
                onTabSelected = { onItemSelected(it.type) },
                onClose = onClose,
                onDone = onDone,
            )
        } else {
            // This branch also runs when items is non-empty but selectedKey is null, so a tab list
            // with no selection falls back to the title bar.
            AldeDexBarView(
                title = title,
                onClose = onClose,
                onDone = onDone,
                testTagSuffix = testTagSuffix,
            )
        }
        // 底部安全区占位，使用主题颜色填充。
        val colors = PicchiTheme.colors
        // The spacer has no fixed height, so its height comes only from the padding modifiers. The
        // background comes before them so the padded area is painted in the theme color.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.backgroundPrimaryWhite)
                .navigationBarsPadding()
                .navigationBarSafePadding(),
        )
    }
}
