package app.agreement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.f0_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.solratro.savepreference.VerticalSpacer
import app.foundation.style.PicchiColors
import com.renvozo.library.account.activity.login.LoginOperatorCallback
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner

/**
 * Content of the Korean user agreement: title, an agree-all row, four consent rows,
 * the decline/agree buttons and the "required" note under them.
 */
private class SpecialAgreementContent(
    private val colors: PicchiColors,
    private val loginSession: LoginOperatorCallback,
    private val agreementActions: AgreementActions,
    private val agreed: Boolean,
    private val selectionState: f0_2,
    private val bannerConfig: BannerActionRunner,
    private val allAgreed: Boolean,
    private val ageConfirmed: MutableState<Boolean>,
    private val termsAgreed: MutableState<Boolean>,
    private val privacyAgreed: MutableState<Boolean>,
    private val marketingAgreed: MutableState<Boolean>
) : @Composable () -> Unit {
    private val loginState = loginSession
    private val callback = agreementActions
    private val selection = selectionState
    private val banner = bannerConfig

    @Composable
    override fun invoke() {
        Spacer(Modifier.height(screenPadding))

        Text(
            text = "사용자 동의서",
            modifier = Modifier.fillMaxWidth(),
            color = colors.contentPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        VerticalSpacer.spacer(16.dp, Modifier)

        Row(verticalAlignment = Alignment.Top) {
            // The agree-all box shows the caller's allAgreed rather than deriving it here, and
            // toggling it writes all four consent states. The unkeyed remember keeps the first
            // handler, so these must stay the same MutableState objects across recompositions.
            agreementCheckbox(
                checked = allAgreed,
                onToggle = remember { setAllCheckedStates(ageConfirmed, termsAgreed, privacyAgreed, marketingAgreed) },
                modifier = null
            )
            Spacer(Modifier.size(textSpacing))
            Text(
                text = "본인은 다음 사항에 모두 동의합니다.",
                fontSize = 14.sp,
                color = colors.contentPrimary
            )
        }

        Spacer(Modifier.height(8.dp))

        // Each row's handler is remembered without keys and writes to the state object captured on
        // first composition. A new MutableState passed in later would be ignored. Labels ending in
        // "*" are the required consents.
        krCheckRow(
            label = "본인은 만 14세 이상입니다. *",
            checked = ageConfirmed.value,
            onToggle = remember { { value: Boolean -> ageConfirmed.value = value } },
            showAgeNote = true,
            colors = loginState,
            callback = callback
        )

        Spacer(Modifier.height(15.dp))

        krCheckRow(
            label = "이용 약관에 동의합니다. *[자세한 내용은 별도 링크 참조]",
            checked = termsAgreed.value,
            onToggle = remember { { value: Boolean -> termsAgreed.value = value } },
            showTermsLink = true,
            colors = loginState,
            callback = callback
        )

        Spacer(Modifier.height(15.dp))

        krCheckRow(
            label = "본인은 필수 개인정보의 제3자 해외 이전에 동의합니다. *[자세한 내용은 별도 링크 참조]",
            checked = privacyAgreed.value,
            onToggle = remember { { value: Boolean -> privacyAgreed.value = value } },
            showPrivacyLink = true,
            colors = loginState,
            callback = callback
        )

        Spacer(Modifier.height(15.dp))

        // This label has no "*", so it is not marked required. Like the row above, it shows the
        // privacy link.
        krCheckRow(
            label = "본인은 마케팅 목적의 필수 개인정보 수집 및 이용, 홍보 마케팅 정보 전송에 동의합니다. [자세한 내용은 별도 링크 참조]",
            checked = marketingAgreed.value,
            onToggle = remember { { value: Boolean -> marketingAgreed.value = value } },
            showPrivacyLink = true,
            colors = loginState,
            callback = callback
        )

        VerticalSpacer.spacer(24.dp, Modifier)

        // The same gap is used in the button row and the note row below, so the two weighted
        // halves here match the button row's spacing.
        val buttonSpacing = tinySpacing
        agreementButtonRow(
            declineLabel = "동의 안함",
            agreeLabel = "동의하다",
            loading = agreed,
            selection = selection,
            banner = banner,
            spacing = buttonSpacing
        )

        VerticalSpacer.spacer(8.dp, Modifier)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(buttonSpacing),
            verticalAlignment = Alignment.Top
        ) {
            // The empty weighted cell fills the left half, so the note sits centered in the right
            // half.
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
}
