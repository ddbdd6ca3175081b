package app.agreement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.selection.f0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import style.AppColors
import com.renvozo.library.account.activity.login.LoginOperatorCallback
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner

/**
 * Emits its spacers, text, option rows and button row as siblings with no container of its own, so
 * the caller's layout decides how they stack.
 */
class AbroadAgreementContent(
    private val colors: AppColors,
    private val annotatedText: AnnotatedString,
    private val accountLinkHandler: LoginOperatorCallback,
    private val agreementClickHandler: ShowAgreementToastAction,
    private val agreed: Boolean,
    private val selectionController: f0_2,
    private val bannerConfig: BannerActionRunner,
    private val firstTitle: String,
    private val middleText: String,
    private val lastText: String,
    private val firstChecked: MutableState<Boolean>,
    private val secondTitle: String,
    private val secondChecked: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Spacer(modifier = Modifier.height(screenPadding))
        ClickableText(
            text = annotatedText,
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = colors.contentPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp
            ),
            onClick = remember(annotatedText, accountLinkHandler, agreementClickHandler) {
                AgreementLinkClickHandler(
                    annotatedText,
                    accountLinkHandler,
                    agreementClickHandler
                )
            }
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Reading firstChecked.value here ties this row's recomposition to that state.
            agreementCheckbox(
                isChecked = firstChecked.value,
                onCheckedChange = remember { SetAgeCheckedState(firstChecked) }
            )
            Spacer(modifier = Modifier.size(textSpacing))
            // Both options share middleText and lastText as link text; only the prefix and the
            // bound state differ.
            agreementOptionClickableText(
                prefix = firstTitle,
                linkPrefix = middleText,
                linkSuffix = lastText,
                linkHandler = accountLinkHandler,
                showAgreementToast = agreementClickHandler,
                fontWeight = FontWeight.Normal
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            agreementCheckbox(
                isChecked = secondChecked.value,
                onCheckedChange = remember { SetPrivacyCheckedState(secondChecked) }
            )

            Spacer(modifier = Modifier.size(textSpacing))
            agreementOptionClickableText(
                prefix = secondTitle,
                linkPrefix = middleText,
                linkSuffix = lastText,
                linkHandler = accountLinkHandler,
                showAgreementToast = agreementClickHandler,
                fontWeight = FontWeight.Normal
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Resolved during composition, so the titles follow configuration changes such as locale.
        val loginTitle = stringResource(R.string.account_login)
        val registerTitle = stringResource(R.string.register)
        // The -4dp offset moves placement, not measured size, so the full-width row starts 4dp
        // left of the column and stops 4dp short of its right edge.
        agreementButtonRow(
            loginTitle = loginTitle,
            registerTitle = registerTitle,
            agreed = agreed,
            selectionController = selectionController,
            bannerConfig = bannerConfig,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-4).dp)
        )
        Spacer(Modifier.height(bottomPadding))
    }
}
