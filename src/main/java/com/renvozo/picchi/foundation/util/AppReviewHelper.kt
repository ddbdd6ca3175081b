/*
 * Shows the app-rating prompt as a full-screen alert overlay with one rate-now button and a close
 * button, driven entirely by isPresented. The rate button invokes a RateClickAction, and
 * dismissing the overlay invokes a RateCloseClickAction; both are built from the caller's
 * onDismiss. An analytics event is logged each time isPresented turns true.
 */
package com.renvozo.picchi.foundation.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * App 评分 Compose 弹框
 *
 * @param isPresented 是否显示弹框
 * @param onDismiss 关闭弹框的回调
 * @param bottomSpace 弹框底部间距
 */
@Composable
fun AppReviewPrompt(
    isPresented: Boolean,
    onDismiss: () -> Unit,
    bottomSpace: String? = null
) {
    val context = LocalContext.current
    val colorScheme = PicchiTheme.colors

    // Keyed on isPresented, so the event fires on first composition when it is already true and
    // again on every false-to-true change, but not on ordinary recompositions.
    LaunchedEffect(isPresented) {
        if (isPresented) {
            AnalyticsUtil.trackEvent("picchi_rate_popup_show")
        }
    }

    // remember keeps the same action instance across recompositions until onDismiss or the context
    // changes, so the button's tapBlock stays stable.
    val rateAction = remember(onDismiss, context) {
        RateClickAction(onDismiss, context)
    }

    val onRateButtonClick = remember(onDismiss) {
        RateCloseClickAction(onDismiss)
    }

    val rollTitle = stringResource(R.string.rate_title)
    val titleInfo = AlertInfo.TitleInfo(
        text = rollTitle,
        alignment = TextAlign.Center
    )

    val detailInfo = AlertInfo.TitleInfo(
        text = stringResource(R.string.rate_content),
        alignment = TextAlign.Left
    )

    val rateNowText = stringResource(R.string.comm_rate_now)

    val alertInfo = AlertInfo(
        title = titleInfo,
        subTitle = detailInfo,
        btns = listOf(
            AlertInfo.BtnInfo(
                text = rateNowText,
                textColor = colorScheme.contentWhite,
                textFont = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                bgColor = colorScheme.backgroundBtnBlack,
                borderColor = null,
                tapBlock = rateAction
            )
        ),
        btnStyle = AlertInfo.BtnStyle.VERTICAL,
        bgColor = colorScheme.backgroundPrimaryWhite,
        showCloseBtn = true,
    )

    // bottomSpace is forwarded unchanged as the overlay's message, and the overlay's own dismiss
    // goes through onRateButtonClick rather than calling onDismiss directly.
    FullScreenAlertOverlay(
        visible = isPresented,
        alertInfo = alertInfo,
        onDismiss = { onRateButtonClick.invoke() },
        message = bottomSpace,
    )
}
