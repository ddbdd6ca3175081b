/*
 * Builds the top of a sidebar with Compose. It shows a profile row (avatar, nickname, identity
 * badge, settings button), a subscription banner, a row of two function buttons and a divider.
 * SidebarHeaderView holds no state: the caller supplies every login, VIP and trial flag and every
 * click callback, and it passes each one down to the child composable that uses it. iconResId
 * turns the flags into a badge drawable, which both the profile row and the banner use.
 * SidebarFunctionButtonText measures each button label at 8sp before layout, then picks between a
 * two-line compact label and a single auto-sized line.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.project.state.UserInfo

/**
 * The sections stack top to bottom, separated by 12dp, 12dp and 16dp spacers, under 20dp of top
 * padding. Clicks are only forwarded, so all navigation and state changes happen in the caller.
 */
@Composable
fun SidebarHeaderView(
    userInfo: UserInfo?,
    isLogin: Boolean,
    isVip: Boolean,
    isVipDateEnded: Boolean,
    trialEndDate: String?,
    isTrialUser: Boolean,
    showManageLoraBadge: Boolean,
    onPersonInfoClick: () -> Unit,
    onInspirationsClick: () -> Unit,
    onSettingClick: () -> Unit,
    onManageLoraClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    val top = 20.dp
    // IS_GOOGLE is a build-time constant, so within one build the badge always comes from the same
    // one of the two drawable sets in iconResId.
    val isGoogle = BuildConfig.IS_GOOGLE
    // This is null when logged out, so the profile row then draws no badge after the nickname.
    val identityIcon = iconResId(isLogin, isGoogle, isVip)
    // The banner's Image needs a drawable even when logged out, so a null result falls back to
    // that channel's non-VIP badge. For example, isLogin=false and isGoogle=true gives
    // ic_setting_non_vip_person_icon.
    val icon = iconResId(isLogin, isGoogle, isVip)
        ?: if (isGoogle) R.drawable.ic_setting_non_vip_person_icon else R.drawable.ic_setting_non_vip_icon
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = top), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The badge drawable is passed in as avatarRes and drawn beside the nickname. The round
        // avatar itself loads from userInfo.avatarUrl.
        PersonInfoHeaderTopRow(userInfo, identityIcon, onPersonInfoClick = onPersonInfoClick, onSettingClick = onSettingClick)


        Spacer(modifier = Modifier.height(12.dp))

        // Only end padding is set, so the banner starts at the sidebar's left edge; its rounded
        // corners are on the right side only.
        SubscribeEntryView(
            isLogin = isLogin,
            isVip = isVip,
            trialEndDate = trialEndDate,
            isTrialUser = isTrialUser,
            isVipDateEnded = isVipDateEnded,
            icon = icon,
            onClick = onSubscribeClick,
            modifier = Modifier.padding(end = 16.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Both buttons are inset 16dp on each side, matching the profile row and the divider.
        FunctionButtonsRow(
            modifier = Modifier.padding(horizontal = 16.dp),
            onInspirationsClick = onInspirationsClick,
            onManageLoraClick = onManageLoraClick,
            showManageLoraBadge = showManageLoraBadge
        )

        Spacer(modifier = Modifier.height(16.dp))

        //分割线
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = PicchiTheme.colors.borderPrimary,
        )

    }
}

// 根据登录、渠道、会员状态解析身份icon
fun iconResId(isLogin: Boolean, isGoogle: Boolean, isVip: Boolean): Int? {
    // 未登录 → 无icon null
    if (!isLogin) return null
    // Logged-in users map to one of four badges by channel and VIP status. For example,
    // isGoogle=false with isVip=true gives ic_setting_vip_non_icon, and isGoogle=false with
    // isVip=false gives ic_setting_non_vip_icon.
    return if (!isGoogle && isVip) {
        // 非Google会员
        R.drawable.ic_setting_vip_non_icon
    } else if (!isGoogle) {
        // 非Google非会员
        R.drawable.ic_setting_non_vip_icon
    } else {
        // For the Google channel, VIP status alone picks between the two person icons.
        if (isVip) {
            // Google会员
            R.drawable.ic_setting_vip_person_icon
        } else {
            // Google非会员
            R.drawable.ic_setting_non_vip_person_icon
        }
    }
}

/**
 * The whole profile area forwards taps to onPersonInfoClick; only the settings button sits outside
 * it.
 */
@Composable
fun PersonInfoHeaderTopRow(
    userInfo: UserInfo?,
    avatarRes: Int?,
    onPersonInfoClick: () -> Unit,
    onSettingClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val iconSpacing = 2.dp
    val iconSize = 20.dp
    val vipIconSpacing = 8.dp
    val sidePadding = 16.dp
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = sidePadding), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
    ) {
        // With weight(1f), this clickable row takes all the width left after the settings button.
        // Avatar, name, badge and arrow therefore form one debounced tap target.
        Row(
            modifier = Modifier
                .weight(1f)
                .testTag("sidebar_person_info")
                .debouncedClickable(onClick = onPersonInfoClick), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
        ) {
            // The 32dp grey circle stays empty as a placeholder when userInfo or its avatarUrl is
            // null.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(PicchiTheme.colors.backgroundPrimaryGray),
                contentAlignment = Alignment.TopStart
            ) {
                // The image is cropped to fill the circle, so avatars that are not square are not
                // stretched.
                userInfo?.avatarUrl?.let { url ->
                    AsyncImage(
                        model = url,
                        contentDescription = "用户头像",
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Spacer(modifier = Modifier.width(12.dp))

            // The nickname uses weight(1f, fill = false), so a short name takes only its own width
            // and the badge and arrow sit right after it. A long name shrinks instead, wraps to
            // two lines and then ends with an ellipsis, which keeps the icons visible.
            Row(
                modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(iconSpacing)
            ) {
                // A null userInfo or nickname shows an empty string rather than failing.
                Text(
                    text = userInfo?.nickname ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                avatarRes?.let { res ->
                    Image(
                        painter = painterResource(res), contentDescription = null, modifier = Modifier.size(iconSize)
                    )
                }
                IconFontRes(
                    resId = R.string.icon_font_arrow, // 箭头
                    color = PicchiTheme.colors.contentPrimary, fontSize = 16.sp
                )

            }

        }
        // This 8dp gap separates the clickable profile area from the settings button.
        Spacer(Modifier.width(vipIconSpacing))
        // The settings button is a sibling of the profile row, not inside it, so its taps never
        // also trigger onPersonInfoClick.
        IconButton(
            onClick = { onSettingClick() },
            modifier = Modifier.testTag("side_bar_setting")
        ) {
            Icon(painter = painterResource(R.drawable.icon_sidebar_setting), contentDescription = null)
        }
    }
}

/**
 * Each button gets weight(1f), so the two share the width equally after the 16dp gap.
 */
@Composable
fun FunctionButtonsRow(
    modifier: Modifier, onInspirationsClick: () -> Unit, onManageLoraClick: () -> Unit, showManageLoraBadge: Boolean = false
) {
    val inspirationsText = stringResource(R.string.sidebar_inspirations)
    Row(
        modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top
    ) {
        FunctionButton(
            modifier = Modifier.weight(1f), text = inspirationsText, onClick = onInspirationsClick
        )
        ManageLoraButton(
            modifier = Modifier.weight(1f), onClick = onManageLoraClick, showBadge = showManageLoraBadge
        )
    }
}


/**
 * The slogan line and the trailing control each depend on different flags, so they are chosen
 * separately.
 */
@Composable
fun SubscribeEntryView(
    isLogin: Boolean,
    isVip: Boolean,
    icon: Int,
    isVipDateEnded: Boolean,
    trialEndDate: String?,
    isTrialUser: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The first matching branch wins. An ended VIP date shows its message even for logged-out
    // users. Otherwise logged-in users get the trial or normal slogan, and everyone else gets the
    // logged-out slogan.
    val sloganText = when {
        isVipDateEnded -> {
            stringResource(R.string.iu_vip_date_ended)
        }

        isLogin -> {
            if (isTrialUser) {
                // A null trialEndDate is passed as an empty string into the format argument, so
                // the string resource still formats.
                stringResource(R.string.side_bar_slogan_trial_user, trialEndDate ?: "")
            } else {
                // The normal slogan also receives trialEndDate as its format argument.
                stringResource(R.string.side_bar_sign_normal, trialEndDate ?: "")
            }
        }

        else -> {
            stringResource(R.string.side_bar_slogan_un_login_user)
        }
    }


    // Order matters here. clip comes before background so the fill follows the rounded corners,
    // and the click handler comes before padding so the padded area also responds to taps. The
    // fill color depends only on isVip.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topEnd = 23.dp, bottomEnd = 23.dp))
            .background(if (isVip) Color(0XFFFBE8DD) else Color(0XFFF7E7FE))
            .testTag("sidebar_subscribe")
            .debouncedClickable(onClick = onClick)
            .padding(start = 16.dp, top = 16.dp, end = 12.dp, bottom = 16.dp),

        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically

    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This logo keeps a fixed 56×22dp size regardless of state.
                Image(
                    painter = painterResource(id = R.drawable.logo_vip_sub_bar),
                    contentDescription = null,
                    modifier = Modifier
                        .width(56.dp)
                        .height(22.dp)
                )
                // This is the non-null badge from SidebarHeaderView, so it also shows when logged
                // out.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                )
            }
            // This 4dp gap separates the logo row from the slogan text.
            Spacer(modifier = Modifier.height(4.dp))
            // 文案区域
            Text(
                text = sloganText,
                color = PicchiTheme.colors.contentSecondary,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 12.sp,
            )
        }
        // Logged-in users see a text chip. Not VIP gives common_upgrade_vip, VIP on trial gives
        // common_renew, and any other VIP gives common_renew_details. Logged-out users get a round
        // arrow instead.
        if (isLogin) {
            val chipText = stringResource(
                if (!isVip)
                    R.string.common_upgrade_vip
                else if (isTrialUser)
                    R.string.common_renew
                else
                    R.string.common_renew_details

            )
            // The chip draws its rounded background before its padding, so the fill covers the
            // padded area.
            Text(
                text = chipText,
                color = PicchiTheme.colors.contentWhite,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 12.sp,
                modifier = Modifier
                    .background(PicchiTheme.colors.contentPrimary, RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp, vertical = 6.dp)
            )
        } else {
            // A 28dp black circle with a white forward arrow marks the logged-out banner as
            // tappable.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(PicchiTheme.colors.backgroundBlack), contentAlignment = Alignment.Center
            ) {
                IconFontRes(resId = R.string.icon_font_arrow_forward_ios, color = Color.White, fontSize = 12.sp)
            }
        }

    }
}

/**
 * The test tag is fixed as sidebar_inspirations inside this composable, so every use of it carries
 * that tag.
 */
@Composable
fun FunctionButton(
    modifier: Modifier = Modifier, text: String, onClick: () -> Unit
) {
    // The button has a fixed 44dp height and only 4dp side padding, leaving most of the width for
    // the label.
    Row(
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(PicchiTheme.colors.backgroundPrimaryGray)
            .testTag("sidebar_inspirations")
            .debouncedClickable(onClick = onClick)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconFontRes(
            resId = R.string.icon_font_inspiration, color = PicchiTheme.colors.contentPrimary, fontSize = 20.sp
        )
        Spacer(modifier = Modifier.width(6.dp))
        // weight(1f, fill = false) bounds the label to the width left after the icon and spacer.
        // That bounded width is the maxWidth SidebarFunctionButtonText compares against.
        SidebarFunctionButtonText(text = text, modifier = Modifier.weight(1f, fill = false))
    }
}

@Composable
fun ManageLoraButton(
    modifier: Modifier = Modifier, onClick: () -> Unit, showBadge: Boolean = false
) {
    // A Box wraps the button so the badge dot can be placed over its top-end corner.
    Box(
        modifier = modifier, contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(PicchiTheme.colors.backgroundPrimaryGray)
                .testTag("sidebar_manage_lora")
                .debouncedClickable(onClick = onClick)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This shares the icon size, spacer and label with FunctionButton. Only the 8dp side
            // padding differs.
            IconFontRes(
                resId = R.string.icon_font_jia, color = PicchiTheme.colors.contentPrimary, fontSize = 20.sp
            )
            Spacer(modifier = Modifier.width(6.dp))
            SidebarFunctionButtonText(
                text = stringResource(R.string.sidebar_manage_lora),
                modifier = Modifier.weight(1f, fill = false)
            )
        }
        // The dot is shifted 10dp up, so it sticks out above the button's top edge, past the
        // clipped Row it overlays.
        if (showBadge) {
            // 右上角圆点
            IconFontRes(
                resId = R.string.icon_font_dot,
                color = PicchiTheme.colors.backgroundWarning,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 0.dp, y = (-10).dp)
                    .clip(CircleShape),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * 侧边栏功能按钮文案：按 8sp、Medium 字重测量单行文字宽度
 */
@Composable
fun SidebarFunctionButtonText(
    text: String, modifier: Modifier = Modifier
) {
    // The measurer works outside layout, giving the label's natural one-line width before any
    // constraints are applied.
    val textMeasurer = rememberTextMeasurer()
    val style = LocalTextStyle.current.copy(fontSize = 8.sp, fontWeight = FontWeight.Medium)
    // The width is measured at 8sp on one line with no wrapping, which is the smallest size the
    // label can take. It is recomputed only when the style, text or measurer change.
    val textWidth = remember(style, text, textMeasurer) {
        textMeasurer.measure(text = text, style = style, softWrap = false, maxLines = 1).size.width
    }
    // The comparison needs the incoming maxWidth, which is known only during layout, hence
    // BoxWithConstraints. Both values are in pixels. For example, a label measuring 120px against
    // a maxWidth of 100px goes compact. A label measuring 80px stays on one line and steps down
    // from 14sp by 1sp until it fits, reaching 8sp at the latest.
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        // 单行放不下时允许两行: then 8sp on up to two lines; otherwise one line, auto-sized from 14sp
        // down to 8sp, so the label is not cut short.
        val isCompact = textWidth > constraints.maxWidth
        // The compact case sets a 10sp line height and turns autoSize off, so both lines keep the
        // 8sp size. Ellipsis applies only if text still overflows.
        BasicText(
            text = text,
            style = style.copy(
                fontSize = if (isCompact) 8.sp else 14.sp,
                color = PicchiTheme.colors.contentPrimary,
                textAlign = TextAlign.Center,
                lineHeight = if (isCompact) 10.sp else TextUnit.Unspecified,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isCompact) 2 else 1,
            autoSize = if (isCompact) null else TextAutoSize.StepBased(minFontSize = 8.sp, maxFontSize = 14.sp, stepSize = 1.sp),
        )
    }
}
