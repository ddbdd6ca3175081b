/*
 * Emits the agreement body as a flat sequence of composables into whatever column-like parent
 * calls it. The four checkbox states are MutableState objects owned by the caller, and each row
 * writes straight into its own state. The agree-all box hands all four states to one
 * SetAllCheckedStates handler. allAgreed and canAgree arrive as plain values and are not computed
 * here, so the caller must keep them consistent with the four states.
 */
package app.agreement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.PicchiColors

/**
 * Content of the Korean user agreement: title, an agree-all row, four consent rows,
 * the decline/agree buttons and the "required" note under them.
 */
@Composable
internal fun SpecialAgreementContent(
    colors: PicchiColors,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    canAgree: Boolean,
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
    allAgreed: Boolean,
    is14Checked: MutableState<Boolean>,
    isTermsChecked: MutableState<Boolean>,
    isPrivacyChecked: MutableState<Boolean>,
    isCollectionChecked: MutableState<Boolean>,
) {
    Spacer(Modifier.height(screenPadding))

    Text(
        text = "사용자 동의서",
        modifier = Modifier.fillMaxWidth(),
        color = colors.contentPrimary,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )

    Spacer(Modifier.height(16.dp))

    Row(verticalAlignment = Alignment.Top) {
        // The agree-all box shows the allAgreed it is given rather than reading the four states
        // itself. Its handler is built once per composition by remember, so every recomposition
        // passes the same instance.
        agreementCheckbox(
            checked = allAgreed,
            onCheckedChange = remember {
                // Generic type arguments are erased at runtime, so the cast to (Boolean) -> Unit
                // cannot be checked; the annotation silences that warning.
                @Suppress("UNCHECKED_CAST")
                SetAllCheckedStates(isTermsChecked, isPrivacyChecked, is14Checked, isCollectionChecked) as (Boolean) -> Unit
            }
        )
        Spacer(Modifier.size(smallSpacing))
        Text(
            text = "본인은 다음 사항에 모두 동의합니다.",
            fontSize = 14.sp,
            color = colors.contentPrimary
        )
    }

    Spacer(Modifier.height(8.dp))

    // plainTextOnly marks this row as text without links, yet both link callbacks are still
    // supplied. Each row's remembered lambda keeps one stable callback that writes the new value
    // into its state.
    krCheckRow(
        text = "본인은 만 14세 이상입니다. *",
        checked = is14Checked.value,
        onCheckedChange = remember { { value: Boolean -> is14Checked.value = value } },
        plainTextOnly = true,
        onTermsClick = onOpenTerms,
        onPrivacyClick = onOpenPrivacy
    )

    Spacer(Modifier.height(15.dp))

    // showTerms attaches the terms link to this row; the two rows after it use showPrivacy
    // instead.
    krCheckRow(
        text = "이용 약관에 동의합니다. *[자세한 내용은 별도 링크 참조]",
        checked = isTermsChecked.value,
        onCheckedChange = remember { { value: Boolean -> isTermsChecked.value = value } },
        showTerms = true,
        onTermsClick = onOpenTerms,
        onPrivacyClick = onOpenPrivacy
    )

    Spacer(Modifier.height(15.dp))

    krCheckRow(
        text = "본인은 필수 개인정보의 제3자 해외 이전에 동의합니다. *[자세한 내용은 별도 링크 참조]",
        checked = isPrivacyChecked.value,
        onCheckedChange = remember { { value: Boolean -> isPrivacyChecked.value = value } },
        showPrivacy = true,
        onTermsClick = onOpenTerms,
        onPrivacyClick = onOpenPrivacy
    )

    Spacer(Modifier.height(15.dp))

    // Unlike the three rows above, this text carries no asterisk, so the "required" note below
    // does not apply to it.
    krCheckRow(
        text = "본인은 마케팅 목적의 필수 개인정보 수집 및 이용, 홍보 마케팅 정보 전송에 동의합니다. [자세한 내용은 별도 링크 참조]",
        checked = isCollectionChecked.value,
        onCheckedChange = remember { { value: Boolean -> isCollectionChecked.value = value } },
        showPrivacy = true,
        onTermsClick = onOpenTerms,
        onPrivacyClick = onOpenPrivacy
    )

    Spacer(Modifier.height(24.dp))

    // The same spacing is used by the button row and the note row, so their column edges line up.
    val buttonSpacing = tinySpacing
    agreementButtonRow(
        disagreeText = "동의 안함",
        agreeText = "동의하다",
        enableAgree = canAgree,
        onDisagree = onDisagree,
        onAgree = onAgree,
        spacing = buttonSpacing
    )

    Spacer(Modifier.height(8.dp))

    // A weighted spacer and a weighted box split the width in half with the same gap as the
    // buttons. This centres "*필수" under the right column, where the agree text goes second to
    // agreementButtonRow.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(buttonSpacing),
        verticalAlignment = Alignment.Top
    ) {
        Spacer(Modifier.weight(1f))
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            Text(
                text = "*필수",
                color = colors.contentLink,
                fontSize = 14.sp
            )
        }
    }

    Spacer(Modifier.height(sectionSpacing))
}
