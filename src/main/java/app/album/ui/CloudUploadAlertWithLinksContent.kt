/*
 * Draws a centred rounded card that asks the user to confirm a cloud upload. The card holds a
 * title, body text whose privacy-policy and user-agreement labels are styled as tappable links,
 * and two full-width buttons. The body is built by finding each label inside the formatted message
 * and wrapping it in a string annotation. Taps on the text pass their offset, together with the
 * annotated text and the activity, to PrivacyLinkClickHandler. The buttons only invoke the
 * caller's onConfirm and onCancel, so closing the card is up to the caller.
 */
package app.album.ui

import android.app.Activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.background
import androidx.compose.ui.draw.clip
import app.foundation.style.PicchiColors
import com.renvozo.picchi.R
import app.album.ui.PrivacyLinkClickHandler

/**
 * 云上传提示内容：标题、带隐私政策/用户协议链接的正文，以及确认/取消按钮。
 */
@Composable
fun CloudUploadAlertWithLinksContent(
    colors: PicchiColors,
    activity: Activity,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // The box fills its parent and centres the card, while the 36.dp side padding keeps the card
    // off the screen edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 36.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Clip comes before background so the white fill takes the 24.dp rounded corners, and
        // padding after background insets the content inside that fill.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(colors.backgroundPrimaryWhite)
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // 标题
            Text(
                text = stringResource(R.string.base_cloud_privacy_alert_title),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = colors.contentPrimary,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
            )

            // 正文带隐私政策/用户协议链接
            val privacyLabel = stringResource(R.string.base_agreement_privacy_policy)
            val userAgreementLabel = stringResource(R.string.base_agreement_user)
            // Both labels are passed as format arguments, which is what lets the searches below
            // find them inside fullText.
            val fullText = stringResource(
                R.string.base_cloud_privacy_alert_message_format,
                privacyLabel,
                userAgreementLabel,
            )
            val annotatedText = buildAnnotatedString {
                // Only each label's first occurrence is sought. A label absent from the text gives
                // -1 and stays unstyled.
                val privacyIndex = fullText.indexOf(privacyLabel, 0)
                val userAgreementIndex = fullText.indexOf(userAgreementLabel, 0)
                // Marks how much of fullText is already appended, so every piece is copied once
                // and in order.
                var lastAppendedEndExclusive = 0

                // Text before the privacy label goes in plain, then the label itself inside a
                // privacyPolicy annotation and link style. Calling pop closes the annotation so
                // later text is not tagged.
                if (privacyIndex >= 0) {
                    append(fullText.substring(startIndex = 0, endIndex = privacyIndex))
                    pushStringAnnotation(tag = "privacyPolicy", annotation = "privacyPolicy")
                    withStyle(
                        SpanStyle(
                            color = colors.contentLink,
                            textDecoration = TextDecoration.Underline,
                        )
                    ) {
                        append(privacyLabel)
                    }
                    pop()
                    // A label of length 6 found at 10, for example, moves the mark to 16.
                    lastAppendedEndExclusive = privacyIndex + privacyLabel.length
                }
                // The user-agreement label is searched for again from the mark, so it is linked
                // only when it appears after the privacy link. An earlier occurrence was already
                // appended as plain text.
                val userAgreementStartIndex =
                    if (userAgreementIndex >= 0) fullText.indexOf(
                        userAgreementLabel,
                        lastAppendedEndExclusive
                    ) else -1
                if (userAgreementStartIndex >= 0) {
                    append(
                        fullText.substring(
                            startIndex = lastAppendedEndExclusive,
                            endIndex = userAgreementStartIndex
                        )
                    )
                    pushStringAnnotation(tag = "userAgreement", annotation = "userAgreement")
                    withStyle(
                        SpanStyle(
                            color = colors.contentLink,
                            textDecoration = TextDecoration.Underline,
                        )
                    ) {
                        append(userAgreementLabel)
                    }
                    pop()
                    lastAppendedEndExclusive = userAgreementStartIndex + userAgreementLabel.length
                }
                // Whatever follows the last link is appended plain. When neither label was found,
                // the mark is still 0 and the whole message is appended.
                if (lastAppendedEndExclusive < fullText.length) {
                    append(fullText.substring(startIndex = lastAppendedEndExclusive))
                }
            }
            // The 1.25 line-height factor gives 17.5sp lines for the 14sp body. A new
            // PrivacyLinkClickHandler is built on each tap from the current annotatedText.
            ClickableText(
                text = annotatedText,
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 14.sp * 1.25f,
                    color = colors.contentTertiary,
                    textAlign = TextAlign.Start,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                // The handler opens the page whose link covers the tapped offset.
                onClick = { offset -> PrivacyLinkClickHandler(annotatedText, activity).invoke(offset) },
            )

            // 按钮
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // An empty contentPadding drops the default inner padding, so the 48.dp height
                // alone sizes the button. The 24.dp radius, half that height, gives fully round
                // ends.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.backgroundBtnBlack,
                        contentColor = colors.contentWhite,
                    ),
                    contentPadding = PaddingValues(),
                ) {
                    Text(
                        text = stringResource(R.string.base_cloud_continue_upload),
                        fontSize = 16.sp,
                        lineHeight = 16.sp * 1.25f,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // The cancel button matches the confirm button's size and shape, but has a grey
                // fill, primary content colour, a 1.dp border and a label that is not bold.
                Button(
                    onClick = onCancel,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.backgroundSecondaryGray,
                        contentColor = colors.contentPrimary,
                    ),
                    border = BorderStroke(1.dp, colors.borderPrimary),
                    contentPadding = PaddingValues(),
                ) {
                    Text(
                        text = stringResource(R.string.base_cloud_cancel_removal),
                        fontSize = 16.sp,
                        lineHeight = 16.sp * 1.25f,
                    )
                }
            }
        }
    }
}
