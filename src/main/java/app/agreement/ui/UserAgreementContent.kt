package app.agreement.ui

import androidx.compose.runtime.Composable
import com.renvozo.picchi.business.useragreement.UserAgreementRegionType

/**
 * The agreement page of UserAgreementActivity. Normal (China) has its own alert screen. Every other
 * region goes through userAgreementScreen with regionType passed along.
 */
@Composable
fun UserAgreementContent(
    regionType: UserAgreementRegionType,
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
    onPrivacyClick: () -> Unit,
    onUserProtocolClick: () -> Unit,
) {
    when (regionType) {
        UserAgreementRegionType.Normal -> UserAgreementScreen(
            onAgree = onAgree,
            onDisagree = onDisagree,
            onPrivacyPolicyClick = onPrivacyClick,
            onUserAgreementClick = onUserProtocolClick,
        )
        else -> userAgreementScreen(
            regionType = regionType,
            onAgree = onAgree,
            onDisagree = onDisagree,
            onOpenTerms = onUserProtocolClick,
            onOpenPrivacy = onPrivacyClick,
        )
    }
}
