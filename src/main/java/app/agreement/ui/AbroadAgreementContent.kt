/*
 * Lays out an agreement section from top to bottom: a clickable agreement paragraph, then two
 * checkbox rows, then a disagree/agree button row. Each checkbox row pairs its own title with the
 * same terms and privacy link texts. The checkbox values live in MutableState objects owned by the
 * caller, so reading them here subscribes to them and toggling writes straight back. canAgree only
 * enables the agree button, and nothing here derives it from the checkbox states.
 */
package app.agreement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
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
import app.foundation.style.PicchiColors
import com.renvozo.picchi.R

@Composable
internal fun AbroadAgreementContent(
    colors: PicchiColors,
    agreementText: AnnotatedString,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    canAgree: Boolean,
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
    noTrainAccountTitle: String,
    agreementLinkService: String,
    agreementLinkPrivacy: String,
    noTrainChecked: MutableState<Boolean>,
    noEncryptImgTitle: String,
    noEncryptChecked: MutableState<Boolean>,
) {
    Spacer(modifier = Modifier.height(screenPadding))
    ClickableText(
        text = agreementText,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(
            color = colors.contentPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp
        ),
        onClick = remember(agreementText, onOpenTerms, onOpenPrivacy) {
            // The remember is keyed on the text and both callbacks, so the handler is rebuilt when
            // any of them changes. The cast lets the object serve as ClickableText's callback,
            // which receives the tapped character offset.
            @Suppress("UNCHECKED_CAST")
            AgreementLinkClickWithCallbacks(agreementText, onOpenTerms, onOpenPrivacy) as (Int) -> Unit
        }
    )
    Spacer(modifier = Modifier.height(10.dp))
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Reading noTrainChecked.value here ties this row's recomposition to that state.
        agreementCheckbox(
            checked = noTrainChecked.value,
            onCheckedChange = remember {
                // This remember has no keys, so the handler stays bound to the first
                // noTrainChecked object it saw. The caller must keep passing that same
                // MutableState for toggles to reach the value this row reads.
                @Suppress("UNCHECKED_CAST")
                SetAgeCheckedState(noTrainChecked) as (Boolean) -> Unit
            }
        )
        Spacer(modifier = Modifier.size(smallSpacing))
        // Both options share the two link texts; only the title and the bound state differ.
        agreementOptionClickableText(
            text = noTrainAccountTitle,
            termsText = agreementLinkService,
            privacyText = agreementLinkPrivacy,
            onTermsClick = onOpenTerms,
            onPrivacyClick = onOpenPrivacy,
            fontWeight = FontWeight.Normal
        )
    }
    Spacer(modifier = Modifier.height(6.dp))
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        agreementCheckbox(
            checked = noEncryptChecked.value,
            onCheckedChange = remember {
                // This uses the same keyless binding as the first row, here tied to the first
                // noEncryptChecked object.
                @Suppress("UNCHECKED_CAST")
                SetPrivacyCheckedState(noEncryptChecked) as (Boolean) -> Unit
            }
        )

        Spacer(modifier = Modifier.size(smallSpacing))
        agreementOptionClickableText(
            text = noEncryptImgTitle,
            termsText = agreementLinkService,
            privacyText = agreementLinkPrivacy,
            onTermsClick = onOpenTerms,
            onPrivacyClick = onOpenPrivacy,
            fontWeight = FontWeight.Normal
        )
    }
    Spacer(modifier = Modifier.height(24.dp))
    // The labels are resolved during composition, so they follow the locale of the current
    // configuration.
    val disagreeTitle = stringResource(R.string.disagree)
    val agreeTitle = stringResource(R.string.agree)
    // The negative x offset draws the row 4 dp to the left without changing its measured width, so
    // the surrounding layout keeps its size.
    agreementButtonRow(
        disagreeText = disagreeTitle,
        agreeText = agreeTitle,
        enableAgree = canAgree,
        onDisagree = onDisagree,
        onAgree = onAgree,
        modifier = Modifier
            .fillMaxWidth()
            .offset(x = (-4).dp)
    )
    Spacer(Modifier.height(sectionSpacing))
}
