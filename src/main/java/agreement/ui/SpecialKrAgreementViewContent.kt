/*
 * Builds a Korean-language consent screen as a flat run of composables with no container of its
 * own, so the caller's parent layout stacks them. The sequence is a title, an agree-to-all row,
 * four consent items, decline and agree buttons, and a required-items footnote. The caller owns
 * the four consent MutableStates, and each item reads its state's value and writes it back through
 * its lambda, so a toggle recomposes the screen. The all-agree checkbox works through a listener
 * built over the same four states.
 */
package agreement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.V_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.business.solratro.screen.AgreeButtonStyle
import theme.AppColors

/**
 * The caller supplies checked for the all-agree box and enabled for the buttons, since neither
 * value is computed from the four states here.
 */
@Composable
internal fun SpecialKrAgreementViewContent(
    colors: AppColors,
    linkHandler: ClickableLinks,
    contentHandler: AgreementClickListener,
    enabled: Boolean,
    agreeStyle: AgreeButtonStyle,
    textStyle: V_2,
    checked: Boolean,
    ageOver14State: MutableState<Boolean>,
    termsState: MutableState<Boolean>,
    thirdPartyState: MutableState<Boolean>,
    marketingState: MutableState<Boolean>,
) {
    Spacer(Modifier.height(topSpacing))
    Text(
        text = "사용자 동의서",
        modifier = Modifier.fillMaxWidth(),
        color = colors.contentPrimary,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.height(16.dp))
    Row(
        verticalAlignment = Alignment.Top
    ) {
        AllAgreeCheckbox(
            checked = checked,
            listener = remember {
                // remember has no keys, so this listener is created on first composition and keeps
                // the four state objects passed at that time for as long as this call stays in
                // composition.
                AgreementStatesListener(
                    ageOver14State, termsState,
                    thirdPartyState, marketingState
                )
            },
            null
        )
        Spacer(Modifier.size(iconSize))
        Text(
            text = "본인은 다음 사항에 모두 동의합니다.",
            color = colors.contentPrimary,
            fontSize = 14.sp
        )

    }
    Spacer(modifier = Modifier.height(8.dp))
    // Each item receives the current value and a setter lambda, and every item shares the same
    // linkHandler and contentHandler. The age item is the only one passed showUnderline = true.
    AgreementCheckItem(
        "본인은 만 14세 이상입니다. *",
        ageOver14State.value,
        { ageOver14State.value = it },
        showUnderline = true,
        markRed = false,
        hidden = false,
        linkWatcher = linkHandler,
        itemChangeListener = contentHandler
    )
    Spacer(modifier = Modifier.height(15.dp))
    // The terms item is the only one passed markRed = true.
    AgreementCheckItem(
        "이용 약관에 동의합니다. *[자세한 내용은 별도 링크 참조]",
        termsState.value,
        { termsState.value = it },
        showUnderline = false,
        markRed = true,
        hidden = false,
        linkWatcher = linkHandler,
        itemChangeListener = contentHandler
    )
    Spacer(modifier = Modifier.height(15.dp))
    // The third-party transfer item and the marketing item below are the only two passed hidden =
    // true.
    AgreementCheckItem(
        "본인은 필수 개인정보의 제3자 해외 이전에 동의합니다. *[자세한 내용은 별도 링크 참조]",
        thirdPartyState.value,
        { thirdPartyState.value = it },
        showUnderline = false,
        markRed = false,
        hidden = true,
        linkWatcher = linkHandler,
        itemChangeListener = contentHandler
    )
    Spacer(modifier = Modifier.height(15.dp))
    // The marketing text has no asterisk, unlike the three items above, matching the
    // required-items footnote.
    AgreementCheckItem(
        "본인은 마케팅 목적의 필수 개인정보 수집 및 이용, 홍보 마케팅 정보 전송에 동의합니다. [자세한 내용은 별도 링크 참조]",
        marketingState.value,
        { marketingState.value = it },
        showUnderline = false,
        markRed = false,
        hidden = true,
        linkWatcher = linkHandler,
        itemChangeListener = contentHandler
    )
    Spacer(modifier = Modifier.height(24.dp))
    // rowSpacing is passed as rowSpace here and reused by the footnote row below.
    AgreementButtons(
        leftText = "동의 안함",
        rightText = "동의하다",
        rowSpace = rowSpacing,
        enabled = enabled,
        agreeStyle = agreeStyle,
        textStyle = textStyle
    )
    Spacer(modifier = Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(rowSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // The equal weights split the row into two halves, with rowSpacing between them, so the
        // footnote text is centred in the right half.
        Spacer(modifier = Modifier.weight(1F))
        Box(
            modifier = Modifier.weight(1F),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "*필수",
                color = colors.contentLink,
                fontSize = 14.sp
            )
        }
    }
    Spacer(modifier = Modifier.height(bottomSpacing))
}
