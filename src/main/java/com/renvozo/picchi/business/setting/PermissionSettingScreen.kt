/*
 * Lays out the permission settings page: a fixed top bar with a back action and a small gap, then
 * a scrollable area. The scrollable area shows the first DESCRIPTION item in its own rounded white
 * card, then puts every other item in a section headed by the permission-setting string. Taps on
 * any item, including the description, go back to the caller through onItemClick. The screen keeps
 * no state of its own beyond the scroll position.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.solratro.savepreference.VerticalSpacer
import app.solratro.savepreference.roundedBackground
import app.setting.model.PermissionItem
import com.renvozo.picchi.R
import com.renvozo.picchi.business.setting.model.PermissionType
import com.renvozo.picchi.foundation.style.PicchiTheme
import setting.components.commonSettingItemView
import setting.components.settingSectionView
import setting.components.settingTopBarView

/**
 * 权限管理页面
 */
@Composable
fun PermissionSettingScreen(
    permissions : ArrayList<PermissionItem>,
    innerPadding: PaddingValues,
    onBack: () -> Unit,
    onItemClick: (PermissionItem) -> Unit,
) {
        // Padding is applied before background, so the gray fill covers only the area inside
        // innerPadding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(color = PicchiTheme.colors.backgroundPrimaryGray),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部导航栏
            settingTopBarView(
                title = stringResource(R.string.setting_item_system_permission_group),
                onBackClick = onBack
            )

            // This gap and the top bar sit outside the scrolling Column, so they stay fixed while
            // the list scrolls.
            VerticalSpacer(value = 8)

            // Only this inner Column scrolls; fillMaxSize gives it the space left below the bar
            // and spacer.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 说明
                val descriptionItem = permissions.firstOrNull { it.type == PermissionType.DESCRIPTION }
                // firstOrNull picks only the first DESCRIPTION item. Any further DESCRIPTION items
                // are never shown, because the filter below also drops them. If no description
                // exists, this card is skipped.
                descriptionItem?.let { item ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .roundedBackground(12, backgroundColor = PicchiTheme.colors.backgroundPrimaryWhite),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The card has no subtitle and no divider, and a tap passes the
                        // description item itself to onItemClick.
                        commonSettingItemView(
                            title = item.title,
                            subtitle = null,
                            showDivider = false,
                            onClick = { onItemClick(item) }
                        )
                    }
                }

                // 其他权限
                val otherItems = permissions.filter { it.type != PermissionType.DESCRIPTION }
                // For [description, X, Y] this draws the card plus a section holding X and Y. For
                // [description] alone the whole section, title included, is left out.
                if (otherItems.isNotEmpty()) {
                    settingSectionView(
                        title = stringResource(R.string.setting_permission_setting),
                    ) {
                        Column {
                            // The filtered list is copied into a new ArrayList, and a fresh
                            // PermissionItemListContent is built on each recomposition; its invoke
                            // runs inside this Column with the same onItemClick.
                            with(PermissionItemListContent(ArrayList(otherItems), onItemClick)) { invoke() }
                        }
                    }
                }
            }
        }
}
