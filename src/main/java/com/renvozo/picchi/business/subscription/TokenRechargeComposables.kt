package com.renvozo.picchi.business.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.clickableNoRipple
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * The credit pack page: a back button, the title and one row for each pack; tapping a row asks
 * to buy that pack.
 */
@Composable
fun TokenRechargeScreen(
    uiState: TokenRechargeUiState,
    innerPadding: PaddingValues,
    onCloseClick: () -> Unit,
    onProductPurchaseClick: (TokenRechargeItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
            .padding(innerPadding)
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(44.dp)) {
            BackButton(Modifier.align(Alignment.CenterStart).padding(start = 16.dp), onCloseClick)
            Text(
                text = stringResource(R.string.picchi_exclusive_quota_pack),
                modifier = Modifier.align(Alignment.Center),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            itemsIndexed(uiState.products) { index, item ->
                TokenRechargeRow(item, index < uiState.products.size - 1) { onProductPurchaseClick(item) }
            }
        }
    }
}

@Composable
fun BackButton(modifier: Modifier, onClick: () -> Unit) {
    Box(modifier = modifier.size(24.dp).clickableNoRipple { onClick() }, contentAlignment = Alignment.Center) {
        IconFontRes(R.string.back_icon, color = PicchiTheme.colors.contentPrimary, fontSize = 24.sp)
    }
}

/** One pack: name, description and promotion badge on the left, the price button on the right. */
@Composable
fun TokenRechargeRow(item: TokenRechargeItem, showDivider: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.name, color = PicchiTheme.colors.contentPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                if (item.banner.isNotEmpty()) {
                    Spacer(Modifier.width(6.dp))
                    TokenRechargeBadge(item.banner)
                }
            }
            val desc = item.customizeDesc.ifEmpty { item.subPeriodDesc }
            if (desc.isNotEmpty()) {
                Text(desc, color = PicchiTheme.colors.contentSecondary, fontSize = 12.sp)
            }
        }
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(PicchiTheme.colors.backgroundBtnBlack)
                .clickableNoRipple { onClick() }
                .padding(horizontal = 16.dp, vertical = 6.dp),
        ) {
            Text(item.price, color = PicchiTheme.colors.contentBtnWhite, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
    }
    if (showDivider) {
        HorizontalDivider(thickness = 0.5.dp, color = PicchiTheme.colors.borderPrimary)
    }
}

@Composable
fun TokenRechargeBadge(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(PicchiTheme.colors.backgroundBrand)
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = PicchiTheme.colors.contentWhite,
        fontSize = 10.sp,
    )
}
