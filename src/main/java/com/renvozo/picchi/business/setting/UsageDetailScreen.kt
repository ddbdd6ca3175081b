/*
 * Draws a usage-detail page in Jetpack Compose from a UsageDetailUiState: a fixed top bar, then a
 * scrolling column with an optional upgrade card, a card of per-item progress rows, an optional
 * quota-pack link and a loading panel. UsageDetailScreen is the only function here that reads the
 * state object. It passes plain values and callbacks down to the smaller composables, and they
 * keep no state of their own apart from remembered interaction sources. User input flows back out
 * through onBack, onRefresh and onAction with a UsageDetailAction. Toast messages are shown
 * through ToastUtil and then acknowledged with onToastShown. Whether the help dialog is open is
 * the one piece of local UI state.
 */
package com.renvozo.picchi.business.setting

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R.drawable
import com.renvozo.picchi.R.string as Strings
import com.renvozo.picchi.business.subscription.view.LoraPayReasonDialog
import com.renvozo.picchi.business.subscription.view.LoraPayReasonDialogConfig
import com.renvozo.picchi.foundation.components.GradientLinearProgressBar
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import app.foundation.style.IconFontById
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.style.getColors
import toast.ToastUtil
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Colours shared by the composables below. They are top-level public vals, so other code in the
 * module can reference them too.
 */
val backgroundColor = ComposeColor(0xFFF2F5F9)
val upgradeCardColor = ComposeColor(0xFFFBE8DD)
val primaryTextColor = ComposeColor(0xFF161617)
val accentColor = ComposeColor(0xFF7C828D)
val secondaryTextColor = ComposeColor(0xFFAEB7C2)
val overlayColor = ComposeColor(0x11000000)

/**
 * Only the top and bottom of innerPadding are applied. The horizontal spacing comes from the fixed
 * 16dp padding on the scrolling column instead.
 */
@Composable
fun UsageDetailScreen(
    uiState: UsageDetailUiState,
    iconRes: Int,
    innerPadding: PaddingValues,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onToastShown: () -> Unit,
    onAction: (UsageDetailAction) -> Unit,
) {
    // Uses remember rather than rememberSaveable, so an open dialog closes after a configuration
    // change recreates the composition.
    var showHelp by remember { mutableStateOf(false) }
    val config = uiState.config
    // Keyed on the HTML string, so the parsing only runs again when usageRulesHtml changes. A
    // parse that throws, or whose text is blank, gives null. For example, markup containing only
    // whitespace inside a paragraph yields whitespace, so isNotBlank is false and the help feature
    // is hidden.
    val helpText = remember(config.usageRulesHtml) {
        try {
            val spanned = Html.fromHtml(config.usageRulesHtml, Html.FROM_HTML_MODE_LEGACY)
            spanned.takeIf { it.isNotBlank() }
        } catch (e: Throwable) {
            null
        }
    }
    // Rebuilt on every recomposition because stringResource must be called in composition. Whether
    // this is null is the single switch for both the help button and the dialog.
    val helpDialogConfig = helpText?.let { text ->
        LoraPayReasonDialogConfig(
            contentTitle = stringResource(Strings.usage_guide),
            richContent = text,
            buttonText = stringResource(Strings.got_it),
        )
    }
    // The effect is keyed on the message text. A new non-null message restarts it, shows the toast
    // and tells the caller, which can then clear it. If the caller never resets toastMessage and
    // the same text arrives again, the key is unchanged and no second toast appears.
    val toastMessage = uiState.toastMessage
    LaunchedEffect(toastMessage) {
        uiState.toastMessage?.let {
            ToastUtil.show(it)
            onToastShown()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        UsageDetailTopBar(
            title = config.pageTitle,
            showHelpButton = helpDialogConfig != null,
            onBack = onBack,
            onHelpClick = { showHelp = true },
        )

        // Only this inner column scrolls. The top bar sits above it in the outer column, so it
        // stays in place while the content moves.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            // The card and its 16dp spacer are gated together, so hiding the card also removes the
            // gap below it.
            if (config.upgradeCard.visible) {
                UsageUpgradeCard(
                    config = config,
                    iconRes = iconRes,
                    onClick = { onAction(UsageDetailAction.UPGRADE) },
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // showRefreshButton only decides whether the refresh link is drawn. The items are
            // listed either way.
            UsageProgressSection(
                title = config.usageGroupTitle,
                items = config.items,
                enabled = uiState.showRefreshButton,
                onClick = onRefresh,
            )

            if (config.quotaPackPromptVisible) {
                QuotaPackPrompt(
                    prefix = config.quotaPackPrefix,
                    actionTitle = config.quotaPackActionTitle,
                    onClick = { onAction(UsageDetailAction.QUOTA_PACK) },
                )
            }

            // The loading panel is laid out after the content inside the scroll, not drawn over
            // it. Modifier.align is available because this runs in a ColumnScope.
            if (uiState.isLoading) {
                Spacer(modifier = Modifier.height(24.dp))
                UsageRequestLoadingView(Modifier.align(Alignment.CenterHorizontally))
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    // Emitted after the Column and outside its layout. Both checks are needed. If the HTML turns
    // invalid while showHelp is true, the dialog disappears but the flag stays set. If valid HTML
    // comes back later, the dialog reappears without a new click.
    if (showHelp && helpDialogConfig != null) {
        LoraPayReasonDialog(
            onDismiss = { showHelp = false },
            config = helpDialogConfig,
        )
    }
}

/**
 * A 44dp Box layers two children. A title row is centred on the full width, and a back button is
 * pinned to the start, so the back button never pushes the title off centre. When the help icon
 * shows, it follows the title inside the centred row, which shifts the pair's centre slightly.
 * Both touch targets pass indication = null, so they show no ripple.
 */
@Composable
fun UsageDetailTopBar(
    title: String,
    showHelpButton: Boolean,
    onBack: () -> Unit,
    onHelpClick: () -> Unit,
) {
    // Used only as the accessibility click label for the help icon.
    val helpLabel = stringResource(Strings.usage_guide)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                fontSize = 16.sp,
                color = primaryTextColor,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            if (showHelpButton) {
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClickLabel = helpLabel,
                            role = Role.Button,
                            onClick = onHelpClick,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The glyph comes from a string resource id. The lineHeight of 16sp and
                    // includeFontPadding = false keep the text's line box inside the 16dp box
                    // instead of growing with font padding.
                    IconFontById(
                        id = stringResource(Strings.remain_frequency_refresh_icon),
                        modifier = Modifier.fillMaxSize(),
                        color = primaryTextColor,
                        fontSize = 16.sp,
                        style = TextStyle(
                            lineHeight = 16.sp,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                    )
                }
            }
        }

        // Added to the Box after the title row, so it draws on top of it where they overlap. Its
        // 24dp target starts 16dp from the edge.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClickLabel = "\u8fd4\u56de",
                    role = Role.Button,
                    onClick = onBack,
                ),
            contentAlignment = Alignment.Center,
        ) {
            IconFontRes(
                resId = Strings.back_icon,
                color = primaryTextColor,
                fontSize = 24.sp,
            )
        }
    }
}

/**
 * A header row with the title and an optional refresh link sits above a rounded white card that
 * holds one UsageProgressItem for each entry.
 */
@Composable
fun UsageProgressSection(
    title: String,
    items: List<UsageDetailItem>,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The same string is both the visible link text and its accessibility click label.
    val refreshLabel = stringResource(Strings.persist)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                fontSize = 12.sp,
                color = secondaryTextColor,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.weight(1f))

            // onClick is wrapped by rememberDebouncedClick, not attached directly. The whole
            // icon-and-text row is the touch target.
            if (enabled) {
                Row(
                    modifier = Modifier.clickable(
                        onClickLabel = refreshLabel,
                        role = Role.Button,
                        onClick = rememberDebouncedClick(onClick),
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconFontRes(
                        resId = Strings.progress_refresh_icon,
                        color = PicchiTheme.colors.contentLink,
                        fontSize = 12.sp,
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = refreshLabel,
                        fontSize = 12.sp,
                        color = PicchiTheme.colors.contentLink,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(PicchiTheme.colors.backgroundSecondaryWhite),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Dividers go only between rows. With three items, lastIndex is 2, so dividers follow
            // index 0 and 1 only. One item gets no divider, and an empty list leaves a card with
            // no content.
            items.forEachIndexed { index, item ->
                UsageProgressItem(item = item)
                if (index < items.lastIndex) {
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = overlayColor,
                    )
                }
            }
        }
    }
}

/**
 * All text arrives pre-formatted on UsageDetailItem. This function only lays it out: title and
 * rightDetail, then the bar, then leftDetail and usedPercentText. item.progress is passed to the
 * bar unchanged, with no clamping here.
 */
@Composable
fun UsageProgressItem(item: UsageDetailItem) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = item.title,
                fontSize = 14.sp,
                color = primaryTextColor,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = item.rightDetail,
                fontSize = 12.sp,
                color = getColors().backgroundBrand,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        GradientLinearProgressBar(
            modifier = Modifier.fillMaxWidth(),
            progress = item.progress,
            brush = Brush.linearGradient(
                listOf(getColors().backgroundBrand, getColors().backgroundBrand),
            ),
            color = getColors().borderPrimary,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = item.leftDetail,
                fontSize = 10.sp,
                color = accentColor,
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = item.usedPercentText,
                fontSize = 10.sp,
                color = accentColor,
            )
        }
    }
}

/**
 * A fixed 60dp row. The weighted left part holds the icon and title and takes the leftover width,
 * so the button keeps its natural size. Only the black pill responds to clicks, not the whole
 * card.
 */
@Composable
fun UsageUpgradeCard(
    config: UsageDetailConfig,
    iconRes: Int,
    onClick: () -> Unit,
) {
    val upgradeCard = config.upgradeCard
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(upgradeCardColor)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative only, so contentDescription is null and screen readers skip it. The
            // painter loads whatever drawable iconRes the caller supplied.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = upgradeCard.title,
                fontSize = 12.sp,
                color = primaryTextColor,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
            )
        }
        // The order of modifiers matters. clip comes before clickable, so the press ripple is
        // round. padding comes after clickable, so the padded area is part of the touch target.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(ComposeColor.Black)
                .clickable(
                    onClickLabel = upgradeCard.buttonTitle,
                    role = Role.Button,
                    onClick = onClick,
                )
                .padding(horizontal = 10.dp, vertical = 2.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = upgradeCard.buttonTitle,
                fontSize = 11.sp,
                color = ComposeColor.White,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * The prefix text is not clickable. Only the action title and its arrow respond. The start padding
 * of 16dp lines the prompt up with the section header above.
 */
@Composable
fun QuotaPackPrompt(
    prefix: String,
    actionTitle: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = prefix,
            fontSize = 14.sp,
            color = accentColor,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Row(
            modifier = Modifier
                .clickable(
                    onClickLabel = actionTitle,
                    role = Role.Button,
                    onClick = onClick,
                )
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = actionTitle,
                fontSize = 14.sp,
                color = primaryTextColor,
                fontWeight = FontWeight.Normal,
            )
            Spacer(modifier = Modifier.width(4.dp))
            IconFontRes(
                resId = Strings.right_icon,
                color = primaryTextColor,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * A fixed 190 by 130dp panel with a dark, 55% opaque rounded background. The caller's modifier is
 * applied first, so its alignment takes effect before the size and clip.
 */
@Composable
fun UsageRequestLoadingView(modifier: Modifier) {
    Column(
        modifier = modifier
            .size(190.dp, 130.dp)
            .clip(RoundedCornerShape(28.dp))
            .background(ComposeColor.Black.copy(alpha = 0.55f)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = drawable.usage_loading),
            contentDescription = null,
            modifier = Modifier.size(54.dp),
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(Strings.processing),
            fontSize = 16.sp,
            color = ComposeColor.White,
            fontWeight = FontWeight.Normal,
        )
    }
}
