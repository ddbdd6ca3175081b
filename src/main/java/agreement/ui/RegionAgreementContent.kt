/*
 * Picks the agreement screen by region: VN gets InputSectionUpdater.SpecialAgreementScreen with a
 * fixed 0 as its first argument, and every other region gets PromptExecutor.RegionAgreementScreen
 * with the region itself.
 */
package agreement.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.V_2
import androidx.compose.runtime.Composable
import com.renvozo.picchi.business.solratro.screen.NavigationAction
import com.renvozo.picchi.business.useragreement.UserAgreementRegionType

class RegionAgreementContent(
    val region: UserAgreementRegionType,
    val textStyle: V_2,
    val editorState: NavigationAction,
    val privacyClick: AgreementClickListener,
    val termsClick: ClickableLinks,
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        when (region) {
            // Both branches pass the same style, state and handlers, with termsClick ahead of
            // privacyClick, the reverse of the constructor order.
            UserAgreementRegionType.VN -> InputSectionUpdater.SpecialAgreementScreen(
                0,
                textStyle,
                editorState,
                termsClick,
                privacyClick,
            )
            else -> PromptExecutor.RegionAgreementScreen(
                region,
                textStyle,
                editorState,
                termsClick,
                privacyClick,
            )
        }
    }
}
