/*
 * Renders the service-agreement list page: a fixed top bar with a back action, then a scrolling
 * white card with one row per agreement. The caller owns the list and both callbacks. The only
 * state kept here is the scroll position, and a row click passes the tapped item back unchanged.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solratro.savepreference.VerticalSpacer
import app.solratro.savepreference.roundedBackground
import app.setting.model.ServiceAgreementItem
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import setting.components.commonSettingItemView
import setting.components.settingTopBarView

/**
 * 服务协议列表页 — Compose UI。
 *
 * 顶部栏 + 可滚动的协议列表卡片，点击某项时回调 [onItemClick]。
 */
@Composable
fun ServiceAgreementScreen(
    agreements: List<ServiceAgreementItem>,
    innerPadding: PaddingValues,
    onBack: () -> Unit,
    onItemClick: (ServiceAgreementItem) -> Unit
) {
    // The padding is applied before the background, so the gray fill is drawn only inside the
    // inset area and not under the space reserved by innerPadding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(PicchiTheme.colors.backgroundPrimaryGray)
    ) {
        // The title comes from the same string resource the settings list uses for its
        // service-agreement entry, so both show the same wording.
        settingTopBarView(title = stringResource(R.string.setting_service_agreement), onBackClick = onBack)
        VerticalSpacer(8)

        // Only this inner column scrolls. The top bar and spacer above it sit outside the scroll
        // container, so they stay pinned while a long agreement list scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // 协议列表卡片
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .roundedBackground(12, backgroundColor = PicchiTheme.colors.backgroundPrimaryWhite)
            ) {
                // Every row except the last gets a divider. With three agreements, indices 0 and 1
                // show one and index 2 does not; a single agreement shows none, and an empty list
                // puts no rows in the card.
                agreements.forEachIndexed { index, item ->
                    commonSettingItemView(
                        title = item.title,
                        showDivider = index != agreements.size - 1,
                        onClick = { onItemClick(item) }
                    )
                }
            }
        }
    }
}
