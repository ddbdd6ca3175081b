/*
 * Provides one composable lambda class that renders one of two unrelated screens, chosen by kind.
 * When kind is 0, it renders an operation popup from a list of items and callbacks. Any other kind
 * renders an agreement block: an intro line, two bulleted clauses with linked phrases, and a
 * two-button row. The constructor takes loosely typed values and callbacks, and each branch casts
 * them to the types it needs. A caller that passes arguments meant for the other kind fails with a
 * ClassCastException when the lambda is first composed.
 */
package com.renvozo.picchi.foundation.components

import app.agreement.ui.ShowAgreementToastAction
import agreement.agreementButtonRow
import agreement.agreementOptionClickableText
import agreement.screenPadding
import agreement.sectionSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.AgreementExitAction
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.t
import coil3.b_2
import com.renvozo.library.account.activity.login.LoginOperatorCallback
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner
import com.renvozo.picchi.business.common.operationpopup.CloseTrackingAction
import com.renvozo.picchi.business.common.operationpopup.ImageClickAction
import com.renvozo.picchi.business.common.operationpopup.PopupExposureReporter
import app.login.ui.SwitchRunnable
import style.LoadingHudPalette

internal class ComposeContentLambda(
    private val values: Any,
    private val firstCallback: Function<*>,
    private val secondCallback: Function<*>,
    private val thirdCallback: () -> Unit,
    private val fourthCallback: Any,
    // Selects which content this instance renders
    private val kind: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only 0 selects the popup. Every other value, including negative ones, falls through to
        // the agreement content.
        when (kind) {
            0 -> {
                // The cast to ArrayList is unchecked for the element type. A list holding other
                // types only fails later, when OperationPopup reads an item.
                @Suppress("UNCHECKED_CAST")
                val items = values as ArrayList<OperationPopupItemModel>
                val onExpose = firstCallback as PopupExposureReporter
                val onClick = secondCallback as ImageClickAction
                val onClose = thirdCallback as CloseTrackingAction
                val activity = fourthCallback as t
                // remember keyed on onClose keeps the same SwitchRunnable across recompositions. A
                // new one is built only when a different onClose arrives, so OperationPopup does
                // not see a changed callback on every pass.
                val onDismiss = remember(onClose) { SwitchRunnable(onClose, 3) }
                // This wrapper is kept for as long as the same activity instance is passed. A new
                // activity produces a new wrapper.
                val onFinish = remember(activity) { b_2(activity, 1) }
                OperationPopup(
                    items,
                    null,
                    onExpose,
                    onClick,
                    onDismiss,
                    onFinish
                )
            }
            else -> {
                // The palette supplies one color, which is used for the intro text and for both
                // bullet dots.
                val textColor = values as LoadingHudPalette
                val onExit = firstCallback as AgreementExitAction
                val onOption = secondCallback as BannerActionRunner
                val openPrivacyPolicy = thirdCallback as LoginOperatorCallback
                val postToast = fourthCallback as ShowAgreementToastAction
                val modifier = Modifier
                // The top gap above the intro text comes from the shared screenPadding value.
                val supportingText = screenPadding
                val fontSize = 14.sp
                val fontWeight = FontWeight.Companion.SemiBold
                val lineHeight = 20.sp
                // The vertical rhythm is screenPadding, then the intro, then 10dp, then two
                // clauses, then 20dp, then the buttons, and finally sectionSpacing at the bottom.
                Spacer(Modifier.height(supportingText))
                Text(
                    text = "Bạn chỉ có thể bắt đầu sử dụng Picchi sau khi đã đồng ý và chấp nhận những điều sau:",
                    modifier = modifier.fillMaxWidth(),
                    color = textColor.color,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    lineHeight = lineHeight
                )
                Spacer(Modifier.height(10.dp))
                // Each clause row is indented 6dp from the intro text and aligns its children to
                // the top, so a multi-line clause starts level with its bullet.
                val modifier1 = Modifier.Companion.padding(start = 6.dp)
                val topLeading = Alignment.Companion.Top
                val start = Arrangement.Start
                Row(
                    modifier = modifier1,
                    horizontalArrangement = start,
                    verticalAlignment = topLeading
                ) {
                    // The 6dp top padding pushes the 5dp dot down from the row's top edge, placing
                    // it beside the first text line rather than at the very top.
                    val padding = Modifier.Companion.padding(top = 6.dp)
                    // The same 5 is used for the dot's diameter and for the gap after it. Changing
                    // it resizes both.
                    val size1 = 5
                    Box(modifier = padding.size(size1.dp).background(textColor.color, CircleShape))
                    val modifier3 = Modifier.Companion.size(size1.dp)
                    Spacer(modifier = modifier3)
                    // Both link strings appear, in quotes, inside the literal. Link clicks go to
                    // openPrivacyPolicy, and postToast is passed as onOption.
                    agreementOptionClickableText(
                        literal = "Tôi đã đọc và hiểu rõ và tôi tự nguyện đồng ý cho phép xử lý dữ liệu cá nhân theo các điều khoản và điều kiện được quy định trong \"Điều khoản dịch vụ\" và \"Chính sách quyền riêng tư\" của Picchi.",
                        privacyLink = "Điều khoản dịch vụ",
                        serviceLink = "Chính sách quyền riêng tư",
                        onLinkClick = openPrivacyPolicy,
                        onOption = postToast
                    )
                }
                val modifier2 = Modifier.Companion.padding(start = 6.dp)
                val topLeading1 = Alignment.Companion.Top
                val start2 = Arrangement.Start
                Row(
                    modifier = modifier2,
                    horizontalArrangement = start2,
                    verticalAlignment = topLeading1
                ) {
                    val modifier4 = Modifier.Companion.padding(top = 6.dp)
                    val size3 = 5
                    Box(
                        modifier = modifier4.size(size3.dp).background(textColor.color, CircleShape)
                    )
                    val modifier5 = Modifier.Companion.size(size3.dp)
                    Spacer(modifier = modifier5)
                    // The second clause reuses the same link phrases and callbacks as the first,
                    // so both clauses share one link handler.
                    agreementOptionClickableText(
                        literal = "Tôi xác nhận rằng tôi đã đủ 16 tuổi (hoặc độ tuổi lớn hơn theo quy định của pháp luật để Picchi có thể cung cấp dịch vụ cho bạn mà không cần sự đồng ý của cha mẹ). Nếu tôi từ 13 đến dưới 16 tuổi (hoặc độ tuổi khác theo quy định của pháp luật), tôi đã có được sự đồng ý của cha mẹ/người giám hộ để chịu ràng buộc bởi \"Điều khoản dịch vụ\" và đồng ý với \"Chính sách quyền riêng tư\".",
                        privacyLink = "Điều khoản dịch vụ",
                        serviceLink = "Chính sách quyền riêng tư",
                        onLinkClick = openPrivacyPolicy,
                        onOption = postToast
                    )
                }
                Spacer(Modifier.height(20.dp))
                // The cancel button goes to onExit and the highlighted confirm button goes to
                // onOption. This block has no other way to leave the agreement.
                agreementButtonRow(
                    cancelText = "Không đồng ý",
                    confirmText = "Đồng ý",
                    confirmHighlighted = true,
                    onExit = onExit,
                    onConfirm = onOption,
                    buttonTextWeight = FontWeight.Companion.SemiBold
                )
                Spacer(Modifier.height(sectionSpacing))
            }
        }
    }
}
