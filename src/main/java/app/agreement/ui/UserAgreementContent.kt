package app.agreement.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.f0_2
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.renvozo.library.account.activity.login.LoginOperatorCallback
import com.renvozo.library.mtsubxml.ui.banner.BannerActionRunner
import com.renvozo.picchi.business.useragreement.UserAgreementRegionType

@OptIn(ComposeCompilerApi::class)
class UserAgreementContent(
    val regionType: UserAgreementRegionType,
    val bannerConfig: BannerActionRunner,
    val theme: f0_2,
    val inputInvalidState: ShowAgreementToastAction,
    val loginOperatorCallback: LoginOperatorCallback
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -502309289,
                    changed,
                    -1,
                    "com.renvozo.picchi.business.useragreement.UserAgreementActivity.onCreate.<anonymous> (UserAgreementActivity.kt:62)"
                )
            }
            // CHINA has its own screen. Every other region goes through userAgreementScreen with
            // regionType passed along.
            when (this.regionType) {
                UserAgreementRegionType.CHINA -> {
                    // Each branch has its own replace group key, so switching region replaces the
                    // subtree instead of reusing the other branch's state.
                    composer.startReplaceGroup(-629871900)
                    UserAgreementScreen(
                        0, theme, composer, loginOperatorCallback, bannerConfig, inputInvalidState
                    )
                    composer.endReplaceGroup()
                }
                else -> {
                    composer.startReplaceGroup(-629553220)
                    userAgreementScreen(
                        this.regionType, bannerConfig, theme, loginOperatorCallback, inputInvalidState,
                        composer, 0
                    )
                    composer.endReplaceGroup()
                }
            }
            // Guarded by the same check as traceEventStart so that start and end stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Leaves the previously composed content in place when the body is skipped.
            composer.skipToGroupEnd()
        }
    }
}
