/*
 * Renders an alert card from an AlertInfo: a rounded, background-coloured column with an optional
 * title and subtitle, then an optional group of buttons, plus an optional circular close control
 * overlaid at the top-right corner. CommonAlertView reads the AlertInfo, hands the title entries
 * to TitleView and the button list and style to ButtonsView, and ButtonsView wraps each entry in
 * Button. The testTag string is a shared prefix: the close control gets "_close" appended and each
 * button gets "_button_" plus its index. Tapping the close control calls onConfirm, while each
 * button runs its own tapBlock.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.style.getColors

@Composable
fun CommonAlertView(
    modifier: Modifier = Modifier,
    info: AlertInfo,
    onConfirm: (() -> Unit)? = null,
    testTag: String?
) {
    val titleInfo = info.title
    val contentInfo = info.subTitle
    // The close control starts 12.dp from the top and is 24.dp tall, so it ends at 36.dp; a 44.dp
    // top padding leaves 8.dp of space below it, while 24.dp is used when there is nothing to
    // clear.
    val topPadding = if (info.showCloseBtn) 44.dp else 24.dp
    // The outer Box lets the close control be drawn over the card, and its 36.dp horizontal
    // padding insets the card from the parent's edges.
    Box(modifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 36.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .background(info.bgColor, RoundedCornerShape(24.dp))
                .padding(horizontal = 24.dp)
        ) {
            // When both title and subtitle are null, the whole text block and its top padding are
            // skipped, so the only spacing above the buttons is their own 24.dp top padding.
            if (titleInfo != null || contentInfo != null) {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topPadding),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    if (titleInfo != null) {
                        TitleView(
                            title = titleInfo,
                            16.sp,
                            FontWeight.Bold,
                            PicchiTheme.colors.contentPrimary
                        )
                    }

                    if (contentInfo != null) {
                        TitleView(
                            title = contentInfo,
                            14.sp,
                            FontWeight.Normal,
                            PicchiTheme.colors.contentTertiary,
                        )
                    }
                }
            }

            // A null or empty button list renders no button area at all, which also drops its
            // 24.dp top and bottom padding.
            info.btns?.let {
                if (it.isNotEmpty()) {
                    ButtonsView(
                        it, info.btnStyle, testTag, Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp)
                            .padding(bottom = 24.dp)
                    )
                }
            }
        }

        // The close control is declared after the card, so it draws on top of it. Because the card
        // fills the Box's padded width, TopEnd places the control inside the card's top-right
        // corner.
        if (info.showCloseBtn) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(getColors().backgroundSecondaryGray)
                        .border(
                            0.5.dp,
                            getColors().borderPrimary,
                            CircleShape
                        )
                        .then(
                            if (testTag != null) {
                                // For example, a testTag of "alert" gives the close control the
                                // tag "alert_close".
                                Modifier.testTag(testTag + "_close")
                            } else {
                                Modifier
                            }
                        )
                        .clickable {
                            // Closing reuses onConfirm. When onConfirm is null, the tap is still
                            // taken by clickable but has no effect.
                            onConfirm?.invoke()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    IconFontRes(
                        resId = com.renvozo.picchi.foundation.style.R.string.picchi_icon_close,
                        color = getColors().contentPrimary,
                        fontSize = 16.sp
                    )
                }
            }
        }


    }
}

/**
 * The Text fills the width so that title.alignment can position the text across the card. The line
 * height is 1.25 times the size, so 16.sp gives 20.sp and 14.sp gives 17.5.sp.
 */
@Composable
fun TitleView(title: AlertInfo.TitleInfo, size: TextUnit, weight: FontWeight, color: Color) {
    Text(
        text = title.text,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        fontSize = size,
        fontWeight = weight,
        textAlign = title.alignment,
        // line height scales with the font size
        lineHeight = size * 1.25f,
    )
}

/**
 * The text parameter is the test-tag prefix passed down from CommonAlertView, not a label. The
 * HORIZONTAL style splits the width equally through weight(1f) with 16.dp gaps, and VERTICAL
 * stacks full-width buttons with 12.dp gaps.
 */
@Composable
fun ButtonsView(buttons: List<AlertInfo.BtnInfo>, btnStyle: AlertInfo.BtnStyle, text: String?, modifier: Modifier) {
    when (btnStyle) {
        AlertInfo.BtnStyle.HORIZONTAL -> {
            Row(
                modifier =  modifier,
                horizontalArrangement =  Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Tag indices follow list order, so with the prefix "alert" the first button is
                // tagged "alert_button_0".
                buttons.forEachIndexed { i, info ->
                    Button(info, Modifier.weight(1f).then(
                        if (text != null) {
                            Modifier.testTag(text + "_button_$i")
                        } else Modifier)
                    )
                }
            }
        }
        AlertInfo.BtnStyle.VERTICAL -> {
            Column(
                modifier =  modifier,
                verticalArrangement =  Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                buttons.forEachIndexed { i, info ->
                    Button(info, Modifier.fillMaxWidth().then(
                        if (text != null) {
                            Modifier.testTag(text + "_button_$i")
                        } else Modifier
                    ))
                }
            }
        }
    }
}

/**
 * A fixed 48.dp height with a 24.dp corner radius makes each button a pill. Zero content padding
 * removes Material's default insets around the label. A border is drawn only when borderColor is
 * non-null, and a null tapBlock leaves the button tappable with no effect.
 */
@Composable
fun Button(btn: AlertInfo.BtnInfo, modifier: Modifier) {
    androidx.compose.material3.Button(
        onClick = { btn.tapBlock?.invoke() },
        modifier = modifier
            .height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = btn.bgColor,
            contentColor = btn.textColor
        ),
        border = btn.borderColor?.let { BorderStroke(1.dp, it) },
        contentPadding = PaddingValues(),
        content = { Text(text = btn.text) }
    )
}
