/*
 * Builds a subscription purchase sheet in Jetpack Compose: a header strip with a close button, an
 * optional tab bar, a banner, and then either a one-product card or a row of selectable plans with
 * a buy button, a pricing explanation line and footer links. SubscriptionShopListView reads
 * everything from the selected tab when tabs exist, and otherwise from the flat shopList,
 * currentShopItem and premiumTip. It owns the selected tab index, the selected product id, the
 * auto-renew checkbox flags and the header image aspect ratio. It passes plain values, colors and
 * callbacks down to stateless children, which report taps back through lambdas. Only the
 * pricing-dialog flag is kept inside the children. BottomLinksLayout is a custom Layout that packs
 * alternating link/divider children into centred rows that wrap.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.renvozo.picchi.R
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab
import com.renvozo.picchi.foundation.ext.clickableNoRipple
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlin.math.roundToInt

/**
 * ARGB longs mapped to Color only in dark theme, where they form the horizontal gradient of the
 * buy button; the same brush is passed to plan cards as the badge background.
 */
val DarkBuyButtonGradientColors = listOf(0xFFFFC5AA, 0xFFFFF2E3)

/**
 * Fit keeps the whole remote banner visible inside the header box; when there are no tabs the box
 * height is derived from the image's own aspect ratio, so Fit then fills it without letterboxing.
 */
val HeaderImageContentScale = ContentScale.Fit

// ========== 主界面布局 ==========

@Composable
fun SubscriptionShopListView(
    isPremium: Boolean,
    isLoading: Boolean,
    shopList: List<SubscriptionShopItem>,
    selectedProductId: String?,
    currentShopItem: SubscriptionShopItem?,
    premiumTip: String?,
    isDynamicTab: Boolean,
    canAgree: Boolean,
    shopTabs: List<SubscriptionShopTab>,
    defaultTabIndex: Int,
    onClose: () -> Unit,
    onBuyShopClick: (SubscriptionShopItem) -> Unit,
    onContactUsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onMembershipAgreementClick: () -> Unit,
    onEquityExchangeClick: () -> Unit,
    onRestoreClick: () -> Unit,
    onProductSelected: (SubscriptionShopItem) -> Unit,
    onTabSelected: (Int) -> Unit
) {
    // With no tabs the banner comes from premiumTip and may size itself by aspect ratio; the tab
    // bar itself needs at least two tabs, so a single tab is used silently without a bar.
    val hasNoTabs = shopTabs.isEmpty()
    val showTabBar = shopTabs.size > 1
    // Keyed on defaultTabIndex and shopTabs, so new inputs discard a user's tab choice. The index
    // is clamped into range, and the upper bound is forced to at least 0 because coerceIn throws
    // when max < min. Example: default 5 with 3 tabs gives 2; an empty list gives coerceIn(0, 0) =
    // 0, and getOrNull below then yields null.
    val selectedTabIndex = remember(defaultTabIndex, shopTabs) {
        mutableIntStateOf(defaultTabIndex.coerceIn(0, (shopTabs.size - 1).coerceAtLeast(0)))
    }
    // Null exactly when shopTabs is empty, which selects the fallback branch in every derived
    // value below.
    val selectedTab = shopTabs.getOrNull(selectedTabIndex.intValue)

    // Items flagged isSinglePurchase are dropped from the flat list; the single product reaches
    // the view separately through currentShopItem.
    val shopItems = remember(shopList) {
        shopList.filter { !it.isSinglePurchase }
    }

    // With a tab, its own list, single item and banner replace the flat inputs entirely, even when
    // the tab's list is empty.
    val currentShopList = selectedTab?.shopList ?: shopItems
    val currentItem = selectedTab?.singleShopItem ?: currentShopItem
    val tabImageUrl = if (hasNoTabs) premiumTip else selectedTab?.banner

    val isDarkTheme = selectedTab?.isDarkTheme == true
    // With a tab, these flags come from the tab's contents. Without one, hasSingleItem is the
    // isPremium argument and hasShopList is the isLoading argument, exactly as passed in.
    val hasSingleItem = if (selectedTab != null) selectedTab.singleShopItem != null else isPremium
    val hasShopList = if (selectedTab != null) selectedTab.shopList.isNotEmpty() else isLoading
    // 只有单个商品时使用单商品布局
    val isSingleShop = hasSingleItem && (!hasShopList || currentShopList.isEmpty())

    // Recreated whenever the list, the tab index or the incoming selectedProductId changes. The
    // initial id prefers the tab's selectedId, then selectedProductId, then the first product. An
    // id that matches no item leaves selectedItem null, so the buy button shows no label and
    // ignores taps.
    val selectedProductState = remember(currentShopList, selectedTabIndex.intValue, selectedProductId) {
        mutableStateOf(
            if (selectedTab != null) {
                selectedTab.selectedId ?: currentShopList.firstOrNull()?.productId
            } else {
                selectedProductId ?: currentShopList.firstOrNull()?.productId
            }
        )
    }
    // The checkbox is reset to unchecked on every tab change through the remember key. The two
    // visibility flags are not keyed and are recomputed by the LaunchedEffect below.
    val isAutoRenewChecked = remember(selectedTabIndex.intValue) { mutableStateOf(false) }
    val showAutoRenewCheck = remember { mutableStateOf(false) }
    val showAutoRenewDesc = remember { mutableStateOf(false) }
    // Resolved on each composition so the onPurchase lambda always buys the product matching the
    // current selection id.
    val selectedItem = currentShopList.firstOrNull { it.productId == selectedProductState.value }

    // 根据主题动态选择文字颜色
    val backgroundColor = if (isDarkTheme) Color.Black else PicchiTheme.colors.backgroundPrimaryWhite
    // Every color has a dark-theme literal and a light-theme PicchiTheme token; all of them are
    // passed down as parameters, so children never read the theme themselves.
    val textColor = if (isDarkTheme) Color.White else PicchiTheme.colors.contentPrimary
    val subTextColor = if (isDarkTheme) Color(0xFFB3B3B3) else PicchiTheme.colors.contentSecondary
    val linkColor = if (isDarkTheme) PicchiTheme.colors.contentSecondary else PicchiTheme.colors.contentTertiary
    val dividerColor = if (isDarkTheme) Color(0x1AFFFFFFL) else PicchiTheme.colors.borderPrimary
    val optionBorderColor = if (isDarkTheme) Color(0x12FFFFFFL) else dividerColor
    val cardColor = if (isDarkTheme) Color(0xFF2B2B2B) else PicchiTheme.colors.backgroundSecondaryWhite
    val accentColor = if (isDarkTheme) Color(0xFFF5C5A9) else PicchiTheme.colors.backgroundBrand
    val closeBackgroundColor = if (isDarkTheme) Color(0xFF2B2B2B) else PicchiTheme.colors.backgroundSecondaryGray
    // The light branch uses a two-stop gradient of one color, giving a flat fill while both
    // branches still produce a Brush for the .background(brush) calls.
    val buyButtonBrush = if (isDarkTheme) {
        Brush.horizontalGradient(DarkBuyButtonGradientColors.map { Color(it) })
    } else {
        Brush.horizontalGradient(listOf(PicchiTheme.colors.backgroundBrand, PicchiTheme.colors.backgroundBrand))
    }
    val buyButtonTextColor = if (isDarkTheme) Color.Black else PicchiTheme.colors.contentBtnWhite
    val explainLinkColor = if (isDarkTheme) Color(0xFFF5C5A9) else Color(0xFFCE73F4)

    // Sets both auto-renew flags to the same value: true when the chosen item's explain text is
    // non-empty. In single-shop mode the chosen item is currentItem; otherwise it is the list item
    // matching the selected id. onSelectProduct first hides both flags, then the changed selection
    // key restarts this effect, which shows them again if the new plan has an explain text.
    LaunchedEffect(selectedProductState.value, currentShopList, currentItem, isSingleShop) {
        val selected = if (isSingleShop) {
            currentItem
        } else {
            currentShopList.firstOrNull { it.productId == selectedProductState.value }
        }
        showAutoRenewDesc.value = selected?.explain?.isNotEmpty() == true
        showAutoRenewCheck.value = showAutoRenewDesc.value
    }

    val density = LocalDensity.current
    val borderWidth = 0.5.dp
    val configuration = LocalConfiguration.current
    // Reset to null whenever the URL changes, so the previous image's ratio is never applied to a
    // new banner while it loads.
    val headerImageRatio = remember(tabImageUrl) { mutableStateOf<Float?>(null) }
    val context = LocalContext.current
    // 读取头图宽高比，用于计算头图高度
    LaunchedEffect(tabImageUrl) {
        // Null or blank URLs skip loading; the ratio stays null and the default height is used.
        if (tabImageUrl.isNullOrBlank()) return@LaunchedEffect
        // Runs a full Coil request through the app-wide singleton loader only to read the pixel
        // size. The coroutine is cancelled if tabImageUrl changes before it finishes.
        val result = SingletonImageLoader.get(context).execute(
            ImageRequest.Builder(context).data(tabImageUrl).build()
        )
        // A failed request yields no image, so the ratio stays null and the fixed default height
        // is kept.
        val image = result.image ?: return@LaunchedEffect
        // Guards the division below; a zero width would give an infinite or NaN ratio.
        if (image.width > 0) {
            headerImageRatio.value = image.height.toFloat() / image.width
        }
    }
    // Screen width minus 40dp matches the 20dp horizontal padding on each side of the banner box.
    // Example: a 360dp screen gives 320; a banner of 1000×250 px gives ratio 0.25 and a header
    // height of 80dp.
    val availableWidth = (configuration.screenWidthDp - 40).coerceAtLeast(0)
    val ratio = headerImageRatio.value
    // Fixed fallback heights: 110dp when tabs exist, 78dp without.
    val defaultHeight = if (!hasNoTabs) 110 else 78
    // The aspect-ratio height applies only when there are no tabs and the ratio is positive and
    // finite; tab banners always use the fixed 110dp.
    val headerHeight = (
        if (hasNoTabs && availableWidth > 0 && ratio != null && ratio > 0f && ratio.isFinite()) {
            (ratio * availableWidth).roundToInt()
        } else {
            defaultHeight
        }
    ).dp

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(backgroundColor)
            .navigationBarsPadding()
            .padding(bottom = 16.dp)
    ) {
        // The header strip and the close button share a Box, so the button is drawn on top of the
        // strip's top-end corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Arguments are positional: isDarkTheme goes into isLora, isSingleShop into
            // isRunninghub, isDynamicTab into isRenewProductWaiting, and canAgree into isPremium.
            LoraSubscriptionHeader(isDarkTheme, isSingleShop, isDynamicTab, canAgree)
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 16.dp)
                    .size(24.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(closeBackgroundColor)
                    .clickableNoRipple { onClose() },
                contentAlignment = Alignment.Center
            ) {
                IconFontRes(R.string.icon_close, color = textColor, fontSize = 16.sp)
            }
        }

        if (showTabBar) {
            // A tab tap clears the selection and both auto-renew flags before reporting the index.
            // Because the index is also a remember key of selectedProductState, the next
            // composition rebuilds the selection from the new tab's defaults.
            LoraSubscriptionTabBar(
                tabs = shopTabs,
                selectedIndex = selectedTabIndex.intValue,
                isDarkTheme = isDarkTheme,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(38.dp),
                onTabClick = { index, _ ->
                    selectedTabIndex.intValue = index
                    selectedProductState.value = null
                    isAutoRenewChecked.value = false
                    showAutoRenewCheck.value = false
                    showAutoRenewDesc.value = false
                    onTabSelected(index)
                }
            )
        }

        // The banner slot always has height headerHeight; its content is either the remote image
        // or the built-in default artwork.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 16.dp, bottom = 8.dp)
                .height(headerHeight)
        ) {
            // Any non-blank URL is shown through AsyncImage. Without one, the default background,
            // logo and title images are stacked in its place.
            if (!tabImageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = tabImageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = HeaderImageContentScale
                )
            } else {
                // Crop fills the whole fixed-height slot with the default background, whatever the
                // drawable's proportions.
                Image(
                    painter = painterResource(R.drawable.bj_default_shop_new),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(headerHeight),
                    contentScale = ContentScale.Crop
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(headerHeight),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.shop_default_logo),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp)
                            .size(54.dp)
                    )
                    // Single-shop mode uses a smaller title image with more top padding and no
                    // subtitle. List mode uses the wider title image plus the shop_header_subtitle
                    // text.
                    Column(
                        modifier = Modifier.padding(top = if (isSingleShop) 30.dp else 20.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Image(
                            painter = painterResource(if (isSingleShop) R.drawable.svip_goods_text_new else R.drawable.svip_goods_title),
                            contentDescription = null,
                            modifier = Modifier
                                .width(if (isSingleShop) 70.dp else 92.dp)
                                .height(if (isSingleShop) 28.dp else 22.dp)
                        )
                        if (!isSingleShop) {
                            Text(
                                text = stringResource(R.string.shop_header_subtitle),
                                color = textColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                    // Pushes any leftover width to the end, so the logo and title stay packed at
                    // the start.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }

        // Single-shop layout wins when it applies. Otherwise the plan list appears only when
        // hasShopList is true; if neither holds, nothing is drawn below the banner.
        if (isSingleShop) {
            SingleShopView(
                item = currentItem,
                backgroundColor = cardColor,
                borderColor = accentColor,
                textColor = textColor,
                subTextColor = subTextColor,
                linkColor = linkColor,
                dividerColor = dividerColor,
                buyButtonBrush = buyButtonBrush,
                buttonTextColor = buyButtonTextColor,
                explainLinkColor = explainLinkColor,
                onPurchaseClick = { currentItem?.let { onBuyShopClick(it) } },
                onContactUsClick = onContactUsClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick
            )
        } else if (hasShopList) {
            // The single item is still passed in, so the list layout can offer it as an extra
            // "other options" link beneath the main purchase area.
            AllShopListView(
                shopList = currentShopList,
                selectedProductId = selectedProductState.value,
                singleItem = currentItem,
                hasSingleItem = hasSingleItem,
                showAutoRenewCheck = showAutoRenewCheck.value,
                showAutoRenewDesc = showAutoRenewDesc.value,
                isAutoRenewChecked = isAutoRenewChecked.value,
                isDarkTheme = isDarkTheme,
                backgroundColor = backgroundColor,
                selectedBackgroundColor = cardColor,
                selectedBorderColor = accentColor,
                textColor = textColor,
                subTextColor = subTextColor,
                linkColor = linkColor,
                dividerColor = dividerColor,
                borderColor = optionBorderColor,
                buyButtonBrush = buyButtonBrush,
                buttonTextColor = buyButtonTextColor,
                explainLinkColor = explainLinkColor,
                onSelectProduct = { productId ->
                    selectedProductState.value = productId
                    showAutoRenewCheck.value = false
                    showAutoRenewDesc.value = false
                    currentShopList.firstOrNull { it.productId == productId }?.let(onProductSelected)
                },
                onAutoRenewCheckedChange = { isAutoRenewChecked.value = it },
                onPurchase = { selectedItem?.let { onBuyShopClick(it) } },
                onSingleItemClick = { currentItem?.let { onBuyShopClick(it) } },
                onContactUsClick = onContactUsClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick,
                onAgreementClick = onMembershipAgreementClick,
                onEquityExchangeClick = onEquityExchangeClick,
                onRestoreClick = onRestoreClick
            )
        }
    }
}

// ========== 底部链接相关组件 ==========

@Composable
fun BottomLinksView(
    showRestore: Boolean,
    textColor: Color,
    dividerColor: Color,
    onRestoreClick: () -> Unit,
    onContactUsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onMembershipAgreementClick: (() -> Unit)? = null
) {
    // Contact and privacy links are always present. Only when showRestore is false are the
    // agreement link (a no-op when its callback is null) and the ai_profile_purchase_cancel link,
    // wired to onRestoreClick, added, giving four links instead of two.
    val links = buildList {
        add(BottomLinkItem(R.string.oil_contact_us, onContactUsClick))
        add(BottomLinkItem(R.string.cloud_vip_privacy_policy, onPrivacyPolicyClick))
        if (!showRestore) {
            add(BottomLinkItem(R.string.membership_agreement, onMembershipAgreementClick ?: {}))
            add(BottomLinkItem(R.string.ai_profile_purchase_cancel, onRestoreClick))
        }
    }

    BottomLinksLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
    ) {
        // Emits children as link, divider, link, …, with a divider only between links.
        // BottomLinksLayout depends on this order: even indices are links, odd indices are
        // dividers.
        links.forEachIndexed { index, link ->
            Text(
                text = stringResource(link.textRes),
                modifier = Modifier.clickableNoRipple { link.onClick() },
                color = textColor,
                fontSize = 12.sp
            )
            if (index < links.lastIndex) {
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(12.dp)
                        .background(dividerColor)
                )
            }
        }
    }
}

/**
 * 子项按“链接、分隔线、链接……”的顺序排列，放不下时换行。
 */
@Composable
fun BottomLinksLayout(
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    // Gaps are converted to pixels outside the measure policy, so the remember key below rebuilds
    // the policy if density changes.
    val density = LocalDensity.current
    val horizontalGap = density.run { 8.dp.roundToPx() }
    val verticalGap = density.run { 8.dp.roundToPx() }
    val measurePolicy = remember(horizontalGap, verticalGap) {
        // Children are split by index parity. Links are measured with minWidth 0 because the
        // caller's fillMaxWidth makes the incoming minWidth equal maxWidth, which would otherwise
        // stretch every link across the full row.
        MeasurePolicy { measurables, constraints ->
            val linkPlaceables = measurables
                .filterIndexed { index, _ -> index % 2 == 0 }
                .map { it.measure(constraints.copy(minWidth = 0)) }
            // Dividers drop both minimums so they keep their own 1dp × 12dp size.
            val dividerPlaceables = measurables
                .filterIndexed { index, _ -> index % 2 != 0 }
                .map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
            // Horizontal space taken by one separator: a gap, the divider and another gap. Only
            // the first divider's width is used, and the value is 0 when there is a single link.
            // Example: 8dp gaps at density 3 are 24px each, and a 1dp divider is 3px, giving 51px.
            val dividerSpace = dividerPlaceables.firstOrNull()?.let { horizontalGap * 2 + it.width } ?: 0
            val linkWidths = linkPlaceables.map { it.width }
            val maxWidth = constraints.maxWidth

            // Greedy packing: each link joins the current row if the row plus a separator plus the
            // link still fits maxWidth; otherwise the row is closed and the link starts a new one.
            val rows = buildList<List<Int>> {
                var currentRow = mutableListOf<Int>()
                var currentWidth = 0
                linkWidths.forEachIndexed { index, width ->
                    val widthWithItem = if (currentRow.isEmpty()) width else currentWidth + dividerSpace + width
                    // The non-empty check means a link wider than maxWidth is never split off by
                    // itself into an empty row first; it simply occupies its own row.
                    if (currentRow.isNotEmpty() && widthWithItem > maxWidth) {
                        add(currentRow)
                        currentRow = mutableListOf()
                        currentWidth = 0
                    }
                    currentRow.add(index)
                    // Example with maxWidth 300, dividerSpace 20 and widths 100, 120, 90: row [0]
                    // has width 100; adding link 1 gives 240, which fits; adding link 2 gives 240
                    // + 20 + 90 = 350 > 300, so link 2 starts a new row.
                    currentWidth += if (currentRow.size == 1) width else width + dividerSpace
                }
                if (currentRow.isNotEmpty()) {
                    add(currentRow)
                }
            }

            // Each row is as tall as its tallest link; dividers do not affect row height.
            val rowHeights = rows.map { row -> row.maxOf { linkPlaceables[it].height } }
            // Layout width is the widest row, and 0 when there are no rows.
            val contentWidth = rows.maxOfOrNull { row ->
                (row.size - 1) * dividerSpace + row.sumOf { linkPlaceables[it].width }
            } ?: 0
            // Gaps go only between rows, and the coercion keeps an empty layout at height 0
            // instead of −8dp.
            val contentHeight = (rows.size - 1).coerceAtLeast(0) * verticalGap + rowHeights.sum()
            // With the caller's fillMaxWidth, minWidth equals maxWidth, so the layout spans the
            // full width and each row is centred within it.
            val layoutWidth = contentWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
            layout(layoutWidth, contentHeight.coerceIn(constraints.minHeight, constraints.maxHeight)) {
                var y = 0
                rows.forEachIndexed { rowIndex, row ->
                    val rowHeight = rowHeights[rowIndex]
                    val rowWidth = (row.size - 1) * dividerSpace + row.sumOf { linkPlaceables[it].width }
                    // Each row is centred horizontally on its own width, so a short second row
                    // sits in the middle under the first.
                    var x = (layoutWidth - rowWidth) / 2
                    row.forEachIndexed { position, linkIndex ->
                        val link = linkPlaceables[linkIndex]
                        // Links are centred vertically in the row, so links of different heights
                        // line up on their centres.
                        link.placeRelative(x, y + (rowHeight - link.height) / 2)
                        x += link.width
                        if (position < row.lastIndex) {
                            // The divider after link k is measurable 2k + 1, which is index k in
                            // dividerPlaceables. The last link of a row skips this step, so a
                            // divider at a row break is measured but never placed, and therefore
                            // not drawn.
                            dividerPlaceables.getOrNull(linkIndex)?.let { divider ->
                                divider.placeRelative(x + horizontalGap, y + (rowHeight - divider.height) / 2)
                            }
                            x += dividerSpace
                        }
                    }
                    // The next row starts below this row's height plus the vertical gap; the gap
                    // after the final row is not counted in contentHeight.
                    y += rowHeight + verticalGap
                }
            }
        }
    }
    // The remembered policy is reused across recompositions until a gap size changes.
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

@Composable
fun SingleShopView(
    item: SubscriptionShopItem?,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color,
    subTextColor: Color,
    linkColor: Color,
    dividerColor: Color,
    buyButtonBrush: Brush,
    buttonTextColor: Color,
    explainLinkColor: Color,
    onPurchaseClick: () -> Unit,
    onContactUsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // The card's 60dp includes the 16dp top padding. Padding comes before clip, so the rounded
        // background and border occupy only the lower 44dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(top = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor)
                .border(
                    width = 2.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The selected-circle icon is shown unconditionally, since this layout has only
                // one option.
                Image(
                    painter = painterResource(R.drawable.circle_selected),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                // An empty or missing singleProductDesc falls back to the trial_of_fc string.
                val singleProductDesc = item?.singleProductDesc
                Text(
                    text = if (!singleProductDesc.isNullOrEmpty()) {
                        singleProductDesc
                    } else {
                        stringResource(R.string.trial_of_fc)
                    },
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // The button always calls onPurchaseClick; the parent's lambda does nothing when
        // currentItem is null.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(buyButtonBrush)
                .clickableNoRipple {
                    onPurchaseClick()
                },
            contentAlignment = Alignment.Center
        ) {
            // With no item the button keeps its shape but has an empty label.
            Text(
                text = item?.singleMainExplain ?: "",
                color = buttonTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // The dialog flag lives here, so each instance of this view has its own dialog state.
        val showPricingDialog = remember { mutableStateOf(false) }

        // The Unit key makes the event fire once each time this view enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            AnalyticsUtil.trackEvent("clone_pay_notice_exp")
        }

        PricingExplanationLine(
            onClick = { showPricingDialog.value = true },
            textColor = subTextColor,
            linkColor = explainLinkColor,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp)
        )
        // The dialog is composed only while the flag is set; its lambda clears the flag to dismiss
        // it.
        if (showPricingDialog.value) {
            LoraPayReasonDialog({ showPricingDialog.value = false })
        }

        // showRestore = true keeps only the contact and privacy links, so the empty onRestoreClick
        // is never bound to anything.
        BottomLinksView(
            showRestore = true,
            textColor = subTextColor,
            dividerColor = dividerColor,
            onRestoreClick = {},
            onContactUsClick = onContactUsClick,
            onPrivacyPolicyClick = onPrivacyPolicyClick
        )
    }
}

@Composable
fun PricingExplanationLine(
    onClick: () -> Unit, textColor: Color, linkColor: Color, modifier: Modifier
) {

    val hearPricing = stringResource(R.string.grace_hear_how_pricing_works)
    val linkText = stringResource(R.string.application_view__title)
    // Remembered on the color and both strings. The "pay_reason" annotation has an empty payload
    // and is not read here; taps are handled by the whole Text through clickableNoRipple.
    val annotatedString = remember(linkColor, hearPricing, linkText) {
        buildAnnotatedString {
            append("$hearPricing ")
            pushStringAnnotation(tag = "pay_reason", annotation = "")
            withStyle(
                style = SpanStyle(
                    color = linkColor,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(linkText)
            }
            pop()
        }
    }

    // BoxWithConstraints is used here only to centre the text inside the full-width modifier.
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = annotatedString,
            color = textColor,
            modifier = Modifier.clickableNoRipple {
                onClick()
            },
        )
    }
}

@Composable
fun AllShopListView(
    shopList: List<SubscriptionShopItem>,
    selectedProductId: String?,
    singleItem: SubscriptionShopItem?,
    hasSingleItem: Boolean,
    showAutoRenewCheck: Boolean,
    showAutoRenewDesc: Boolean,
    isAutoRenewChecked: Boolean,
    isDarkTheme: Boolean,
    backgroundColor: Color,
    selectedBackgroundColor: Color,
    selectedBorderColor: Color,
    textColor: Color,
    subTextColor: Color,
    linkColor: Color,
    dividerColor: Color,
    borderColor: Color,
    buyButtonBrush: Brush,
    buttonTextColor: Color,
    explainLinkColor: Color,
    onSelectProduct: (String) -> Unit,
    onAutoRenewCheckedChange: (Boolean) -> Unit,
    onPurchase: () -> Unit,
    onSingleItemClick: () -> Unit,
    onContactUsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onAgreementClick: () -> Unit,
    onEquityExchangeClick: () -> Unit,
    onRestoreClick: () -> Unit
) {
    // Screen width, not the measured parent width, drives the card size.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // 按屏幕宽度平分商品卡片，最小 80dp
    val optionWidth = remember(shopList.size, screenWidth) {
        // Example: a 360dp screen with 3 plans gives (360 − 16 − 32) / 3 = 104dp each. With 5
        // plans, (360 − 32 − 32) / 5 = 59.2dp, so the 80dp floor applies and the row scrolls
        // horizontally.
        if (shopList.isEmpty()) {
            80.dp
        } else {
            maxOf((screenWidth - 8.dp * (shopList.size - 1) - 32.dp) / shopList.size, 80.dp)
        }
    }
    // Null when the selected id matches no plan; the button label is then empty and taps on it are
    // ignored.
    val selectedProduct = shopList.firstOrNull { it.productId == selectedProductId }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
    ) {
        // The row is 120dp tall while each card is 100dp, leaving room for the discount badge that
        // is offset above the card.
        if (shopList.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                shopList.forEach { option ->
                    SubscriptionOptionView(
                        item = option,
                        isSelected = option.productId == selectedProductId,
                        width = optionWidth,
                        backgroundColor = backgroundColor,
                        selectedBackgroundColor = selectedBackgroundColor,
                        selectedBorderColor = selectedBorderColor,
                        textColor = textColor,
                        badgeTextColor = buttonTextColor,
                        borderColor = borderColor,
                        badgeBrush = buyButtonBrush,
                        onClick = {
                            onSelectProduct(option.productId)
                        }
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }
        }

        // In the parent, showAutoRenewCheck and showAutoRenewDesc are always set to the same
        // value, so in practice the row shows both parts or neither.
        if (showAutoRenewCheck || showAutoRenewDesc) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(if (showAutoRenewCheck) 4.dp else 0.dp),
                verticalAlignment = Alignment.Top
            ) {
                if (showAutoRenewCheck) {
                    // Four icons cover the dark/light × checked/unchecked combinations. A tap
                    // reports the inverted value upward; the checked state itself lives in the
                    // parent.
                    Image(
                        painter = painterResource(
                            if (isDarkTheme && isAutoRenewChecked) R.drawable.shop_menber_selected
                            else if (isDarkTheme) R.drawable.shop_menber_check_selected
                            else if (isAutoRenewChecked) R.drawable.circle_selected
                            else R.drawable.shop_menber_unselected_instance
                        ),
                        modifier = Modifier
                            .padding(top = 0.dp)
                            .size(16.dp)
                            .clickableNoRipple {
                                onAutoRenewCheckedChange(!isAutoRenewChecked)
                            },
                        contentDescription = null
                    )
                }
                // The description is placed only when a plan is selected. It is start-aligned next
                // to the checkbox and centred when the checkbox is absent.
                if (showAutoRenewDesc && selectedProduct != null) {
                    ClickableRichText(
                        text = selectedProduct.explain,
                        targetText = selectedProduct.linkWords,
                        onClick = onAgreementClick,
                        textColor = subTextColor,
                        highlightColor = explainLinkColor,
                        lineHeight = 16,
                        textAlign = if (showAutoRenewCheck) TextAlign.Start else TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }

        // A tap buys only when a plan is selected and, if the checkbox is shown, it is ticked.
        // Otherwise the tap is dropped with no feedback.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(buyButtonBrush)
                .clickableNoRipple {
                    if (selectedProduct != null && (!showAutoRenewCheck || isAutoRenewChecked)) {
                        onPurchase()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = selectedProduct?.mainExplain ?: "",
                color = buttonTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        val showPricingDialog = remember { mutableStateOf(false) }

        LaunchedEffect(Unit) {
            AnalyticsUtil.trackEvent("clone_pay_notice_exp")
        }

        PricingExplanationLine(
            onClick = { showPricingDialog.value = true },
            textColor = subTextColor,
            linkColor = explainLinkColor,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp)
        )
        if (showPricingDialog.value) {
            LoraPayReasonDialog({ showPricingDialog.value = false })
        }

        // The "other options" section appears only when a single product exists alongside the plan
        // list. Tapping its underlined text buys that single item directly.
        if (hasSingleItem && singleItem != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .height(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding is applied before background, so each divider line is inset 16dp on both
                // sides within its weighted slot.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .padding(horizontal = 16.dp)
                        .background(dividerColor)
                )
                Text(
                    text = stringResource(R.string.shop_other_options),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = subTextColor,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .padding(horizontal = 16.dp)
                        .background(dividerColor)
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp)
                    .height(16.dp)
                    .clickableNoRipple { onSingleItemClick() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = singleItem.singleMainExplain,
                    color = linkColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
            }
        }

        // showRestore = false gives all four footer links; the agreement slot receives
        // onEquityExchangeClick rather than onAgreementClick.
        BottomLinksView(
            showRestore = false,
            textColor = subTextColor,
            dividerColor = dividerColor,
            onRestoreClick = onRestoreClick,
            onContactUsClick = onContactUsClick,
            onPrivacyPolicyClick = onPrivacyPolicyClick,
            onMembershipAgreementClick = onEquityExchangeClick
        )
    }
}

@Composable
fun ClickableRichText(
    text: String,
    targetText: String,
    onClick: () -> Unit,
    textColor: Color,
    highlightColor: Color,
    lineHeight: Int,
    textAlign: TextAlign,
    modifier: Modifier
) {
    // Rebuilt on every composition. Only the first occurrence of targetText is coloured; later
    // occurrences stay plain.
    val annotatedString = buildAnnotatedString {
        // An empty targetText gives index 0 and an empty highlighted span, so the text appears
        // fully plain.
        val startIndex = text.indexOf(targetText)
        val endIndex = startIndex + targetText.length

        // A missing target (index −1) skips the substring calls, which would throw on a negative
        // index.
        if (startIndex >= 0) {
            // 添加目标文本之前的部分
            append(text.substring(0, startIndex))

            // 添加可点击的链接文本
            withStyle(
                style = SpanStyle(
                    color = highlightColor
                )
            ) {
                append(targetText)
            }

            // 添加目标文本之后的部分
            append(text.substring(endIndex))
        } else {
            // 如果没找到目标文本，添加整个文本
            append(text)
        }
    }

    // The whole Text is clickable, with a ripple, not just the highlighted span. onClick fires
    // only when targetText occurs in text, which matches whether a highlight was drawn.
    Text(
        text = annotatedString,
        modifier = modifier
            .clickable {
                if (text.contains(targetText)) {
                    onClick()
                }
            },
        color = textColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign,
        lineHeight = lineHeight.sp
    )
}

@Composable
fun LoraSubscriptionHeader(isLora: Boolean, isRunninghub: Boolean, isRenewProductWaiting: Boolean, isPremium: Boolean, modifier: Modifier = Modifier) {
    // The outer Box uses a fresh Modifier; the modifier parameter is applied to the inner Row and
    // to both images instead.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp),
    ) {
        // The background strip depends only on isLora; Crop fills the 72dp-high strip.
        val bgResId = (if (isLora) {
            R.drawable.lora_shop_vip
        } else {
            R.drawable.lora_shop_svip
        })
        Image(
            painter = painterResource(id = bgResId),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Row(
            modifier = modifier
                .align(Alignment.CenterStart)
                .padding(start = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(if (isRunninghub) 12.dp else 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Pairs are width to height in dp; the isRunninghub sizes take priority over the
            // isLora ones.
            val logoSize = if (isRunninghub) {
                32 to 32
            } else if (isLora) {
                68 to 18
            } else {
                62 to 17
            }
            val textSize = if (isRunninghub) {
                70 to 28
            } else {
                22 to 22
            }
            // isRunninghub selects svip_goods_icon; every other case uses
            // lora_renewal_runninghub_icon.
            val logoResId = (if (isRunninghub) {
                R.drawable.svip_goods_icon
            } else {
                R.drawable.lora_renewal_runninghub_icon
            })
            // A white tint is applied only when isLora is true and isRunninghub is false.
            Image(
                painter = painterResource(logoResId),
                contentDescription = null,
                modifier = modifier.width(logoSize.first.dp).height(logoSize.second.dp),
                contentScale = ContentScale.Fit,
                colorFilter = if (!isRunninghub && isLora) ColorFilter.tint(Color(0xFFFFFFFF)) else null
            )
            // Checked in order: isRunninghub wins, then the waiting variants, chosen by
            // isRenewProductWaiting for either isLora value, then the plain texts.
            val textResId = (if (isRunninghub) {
                R.drawable.svip_goods_text_new
            } else if (isLora && isRenewProductWaiting) {
                R.drawable.lora_renewal_vip_text_waiting
            } else if (isLora) {
                R.drawable.lora_renewal_vip_text
            } else if (isRenewProductWaiting) {
                R.drawable.lora_renewal_svip_text_waiting
            } else {
                R.drawable.lora_renewal_svip_text
            })
            Image(
                painter = painterResource(textResId),
                contentDescription = null,
                modifier = modifier.width(textSize.first.dp).height(textSize.second.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
fun LoraSubscriptionTabBar(
    tabs: List<SubscriptionShopTab>,
    selectedIndex: Int,
    isDarkTheme: Boolean,
    modifier: Modifier,
    onTabClick: (Int, SubscriptionShopTab) -> Unit
) {
    // The track background matches the parent's closeBackgroundColor for each theme.
    val backgroundColor = if (isDarkTheme) Color(0xFF2B2B2B) else PicchiTheme.colors.backgroundSecondaryGray
    val selectedBackgroundColor = if (isDarkTheme) Color(0xFF404040) else Color.White
    // The resulting selected-tab color equals the parent's explainLinkColor in both themes.
    val selectedTextColor = Color(if (!isDarkTheme) 0xFFCE73F4 else if (!isDarkTheme) 0xFF212326 else 0xFFF5C5A9)
    val unselectedTextColor = Color(if (isDarkTheme) 0xFFFFFFFF else 0xFF212326)
    BoxWithConstraints(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(backgroundColor)
    ) {
        // Tabs split the measured width equally; the empty check avoids dividing by zero.
        val tabWidth = if (tabs.isEmpty()) maxWidth else maxWidth / tabs.size
        Row(modifier = Modifier.fillMaxSize()) {
            tabs.forEachIndexed { index, tab ->
                val isSelected = index == selectedIndex
                // Padding before clip insets the selected pill 2dp inside the 18dp-rounded track,
                // and its 16dp corners follow the track's curve.
                Box(
                    modifier = Modifier
                        .width(tabWidth)
                        .fillMaxHeight()
                        .padding(2.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (isSelected) selectedBackgroundColor else Color.Transparent)
                        .clickableNoRipple { onTabClick(index, tab) },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = tab.title,
                        color = if (isSelected) selectedTextColor else unselectedTextColor,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Composable
fun SubscriptionOptionView(
    item: SubscriptionShopItem,
    isSelected: Boolean,
    width: Dp,
    backgroundColor: Color,
    selectedBackgroundColor: Color,
    selectedBorderColor: Color,
    textColor: Color,
    badgeTextColor: Color,
    borderColor: Color,
    badgeBrush: Brush,
    onClick: () -> Unit,
) {
    // The outer box is 100dp high with 11dp of top padding, so the card itself is 89dp. The
    // badge's −10dp offset lifts it into that padding, and its 4dp x-offset pushes it slightly
    // past the card's end edge.
    Box(
        modifier = Modifier
            .width(width)
            .height(100.dp)
            .padding(top = 11.dp)
    ) {
        // Selection changes the fill and thickens the border from 1dp to 2dp. Unlike the other tap
        // targets here, this one uses clickable with a ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .background(if (isSelected) selectedBackgroundColor else backgroundColor)
                .border(
                    width = if (isSelected) 2.dp else 1.dp,
                    color = if (isSelected) selectedBorderColor else borderColor,
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = item.title,
                    modifier = Modifier,
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )

                // Price
                Text(
                    text = item.price,
                    modifier = Modifier.height(28.dp),
                    color = textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
        // Discount badge
        if (item.isPopular && item.popularString.isNotEmpty()) {
            // The badge is drawn only when the item is marked popular and has a non-empty label;
            // it is aligned to the card's top-end corner and then offset.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(4.dp, (-10).dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(badgeBrush)
                    .padding(horizontal = 6.dp, vertical = 4.dp)
            ) {
                Text(
                    text = item.popularString,
                    color = badgeTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 12.sp
                )
            }
        }
    }
}
