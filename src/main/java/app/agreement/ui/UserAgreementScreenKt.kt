/*
 * Shows a modal user-agreement dialog: a dimmed full-screen backdrop holding a rounded card with a
 * title, body text containing two tappable links, and agree and disagree buttons. The body comes
 * from a string resource formatted with "[label](tag)" markers. It is then rebuilt as an annotated
 * string in which each marker becomes an underlined, annotated label. A tap looks up the
 * annotation at the tapped character and calls the matching callback. UserAgreementScreen only
 * adds the backdrop and hands all four callbacks to UserAgreementAlertView; neither function holds
 * state, so callers decide what each callback does.
 */
package app.agreement.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import app.foundation.style.LocalPicchiColors
import com.renvozo.picchi.R

/**
 * Renders the centered card and passes each callback through unchanged, so the caller must dismiss
 * the dialog or navigate.
 */
@Composable
internal fun UserAgreementAlertView(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
) {
    val colors = LocalPicchiColors.current
    val link = colors.contentLink
    val privacyPolicyLabel = stringResource(R.string.privacy_policy)
    val userAgreementLabel = stringResource(R.string.user_agreement)
    // The markers go in as format arguments, so each link appears wherever the translated resource
    // places its placeholder.
    val formatted = stringResource(
        R.string.user_agreement_content,
        "[$privacyPolicyLabel](privacyPolicy)",
        "[$userAgreementLabel](userAgreement)",
    )
    // Replaces the "[label](tag)" placeholders with underlined labels carrying a click annotation.
    val annotatedString = buildAnnotatedString {
        // These must match the format arguments above character for character; if indexOf cannot
        // find one, that link gets no style or annotation and its raw marker text is copied
        // through by the tail append.
        val privacyPolicy = "[$privacyPolicyLabel](privacyPolicy)"
        val userAgreement = "[$userAgreementLabel](userAgreement)"
        var currentIndex = 0

        // The privacy marker is searched from index 0. The user-agreement search starts after it,
        // so the resource must put the privacy placeholder first for both to become links.
        val privacyStart = formatted.indexOf(privacyPolicy)
        if (privacyStart >= 0) {
            append(formatted.substring(currentIndex, privacyStart))
            // The annotation covers only the label characters between push and pop, and its tag is
            // what the click handler matches on.
            pushStringAnnotation(tag = "privacyPolicy", annotation = "privacyPolicy")
            withStyle(SpanStyle(color = link, textDecoration = TextDecoration.Underline)) {
                append(privacyPolicyLabel)
            }
            pop()
            // Example: for "Read [Privacy](privacyPolicy) and more", privacyStart is 5 and the
            // marker is 24 characters long, so currentIndex becomes 29. The output holds "Read "
            // and then "Privacy" at output offsets 5 to 11. Annotations use output offsets, which
            // is what ClickableText reports, not offsets into formatted.
            currentIndex = privacyStart + privacyPolicy.length
        }

        // Starting at currentIndex keeps text already copied from being appended twice.
        val userAgreementStart = formatted.indexOf(userAgreement, currentIndex)
        if (userAgreementStart >= 0) {
            append(formatted.substring(currentIndex, userAgreementStart))
            pushStringAnnotation(tag = "userAgreement", annotation = "userAgreement")
            withStyle(SpanStyle(color = link, textDecoration = TextDecoration.Underline)) {
                append(userAgreementLabel)
            }
            pop()
            currentIndex = userAgreementStart + userAgreement.length
        }

        // If neither marker was found, currentIndex is still 0 and the whole formatted string is
        // appended as plain text.
        if (currentIndex < formatted.length) {
            append(formatted.substring(currentIndex))
        }
    }

    // The outer box centers the card on screen, and the inner box keeps a 36dp margin on both
    // sides.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 36.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Background comes before padding, so the white rounded shape also covers the 24dp
            // horizontal inset.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = colors.backgroundPrimaryWhite,
                        shape = RoundedCornerShape(24.dp),
                    )
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.user_agreement_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    color = colors.contentPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                )
                // onClick receives the offset of the tapped character.
                // getStringAnnotations(offset, offset) returns the annotations covering it, so a
                // tap outside both labels matches nothing and does nothing. remember rebuilds the
                // lambda only when the text or either link callback changes.
                ClickableText(
                    text = annotatedString,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    style = TextStyle(
                        color = colors.contentTertiary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start,
                    ),
                    onClick = remember(annotatedString, onPrivacyPolicyClick, onUserAgreementClick) {
                        { offset: Int ->
                            annotatedString.getStringAnnotations(offset, offset).forEach { annotation ->
                                when (annotation.tag) {
                                    "privacyPolicy" -> onPrivacyPolicyClick()
                                    "userAgreement" -> onUserAgreementClick()
                                }
                            }
                        }
                    },
                )
                // The card has no vertical padding of its own, so the 24dp bottom here supplies
                // its lower inset; 12dp separates the two buttons.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Primary action: black fill, and onAgree is passed in directly with no
                    // wrapping.
                    Button(
                        onClick = onAgree,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        shape = RoundedCornerShape(26.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.backgroundBtnBlack,
                            contentColor = colors.contentWhite,
                        ),
                        content = {
                            Text(
                                text = stringResource(R.string.agree),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        },
                    )
                    // Secondary action: same size and shape as agree, with a gray fill and a 1dp
                    // border to set it apart.
                    Button(
                        onClick = onDisagree,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        shape = RoundedCornerShape(26.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.backgroundSecondaryGray,
                            contentColor = colors.contentPrimary,
                        ),
                        border = BorderStroke(1.dp, colors.borderPrimary),
                        content = {
                            Text(
                                text = stringResource(R.string.disagree),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * Full-screen entry point that lays the backdrop under the card.
 */
@Composable
internal fun UserAgreementScreen(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
) {
    // The backdrop is black at 40% alpha. TopStart alignment does not move the card, because its
    // child fills the screen and centers the card itself.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0f, 0f, 0f, 0.4f)),
        contentAlignment = Alignment.TopStart,
    ) {
        UserAgreementAlertView(
            onAgree = onAgree,
            onDisagree = onDisagree,
            onPrivacyPolicyClick = onPrivacyPolicyClick,
            onUserAgreementClick = onUserAgreementClick,
        )
    }
}
