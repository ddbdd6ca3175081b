/*
 * Builds the list of agreement links for the settings page and passes it, with back and tap
 * callbacks, to ServiceAgreementScreen. The link host comes from Picchi.environment and the set of
 * documents from the region checks. The China check gives seven documents with no region
 * parameter. Every other case gives a privacy policy and terms of service, each tagged with a
 * region query value. The held activity supplies the titles through getString, and its finish and
 * onItemClick serve as the callbacks.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.setting.model.ServiceAgreementItem
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.setting.model.ServiceAgreementType
import com.renvozo.picchi.foundation.service.RegionHelper

class ServiceAgreementContent(val activity: ServiceAgreementActivity) {
    /**
     * Must be called from composition. Nothing here is remembered except the callbacks, so the
     * host, region checks and list are all rebuilt on every recomposition.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Build the agreement list for the current environment host and region
        val tempHostName = when (Picchi.environment) {
            // DEBUG and TEST map to the same pre-release host. The when has no else branch, so it
            // must cover every PicchiSharedEnv value, and a new value needs a branch here.
            PicchiSharedEnv.DEBUG -> "http://pre.service.example"
            PicchiSharedEnv.TEST -> "http://pre.service.example"
            PicchiSharedEnv.STAGING -> "https://beta.service.example"
            PicchiSharedEnv.PRODUCTION -> "https://service.example"
        }
        // resolveRegion runs even when the China check below decides the result; its value is
        // compared only as a plain string code.
        val resolvedRegion = RegionHelper.resolveRegion()
        // The China check comes first, so it wins over any region code: if isChina is true, a
        // resolvedRegion of "DE" still gives the seven-item list.
        val isChina = RegionHelper.isChina()
        // Each URL is the host plus a fixed path; in PRODUCTION, for example, the privacy policy
        // is the production host followed by /privacy-policy. The MINOR_PROTECTION row reuses the
        // general agreement title string.
        val tempList = if (isChina) listOf(ServiceAgreementItem(
            ServiceAgreementType.USER_AGREEMENT, activity.getString(R.string.service_agreement_item_user), tempHostName + "/user-agreement"),
            ServiceAgreementItem(ServiceAgreementType.PRIVACY_POLICY, activity.getString(R.string.service_agreement_item_privacy), tempHostName + "/privacy-policy"),
            ServiceAgreementItem(ServiceAgreementType.PERSONAL_INFO_COLLECT, activity.getString(R.string.service_agreement_item_personal_info_collect), tempHostName + "/data-collection-list"),
            ServiceAgreementItem(ServiceAgreementType.PERSONAL_INFO_SHARE, activity.getString(R.string.service_agreement_item_personal_info_share), tempHostName + "/third-party-sharing"),
            ServiceAgreementItem(ServiceAgreementType.MEMBER_SERVICE_AGREEMENT, activity.getString(R.string.service_agreement_item_member_agreement), tempHostName + "/membership-agreement"),
            ServiceAgreementItem(ServiceAgreementType.PRIVACY_SUMMARY, activity.getString(R.string.service_agreement_item_privacy_summary), tempHostName + "/privacy-summary"),
            ServiceAgreementItem(ServiceAgreementType.MINOR_PROTECTION, activity.getString(R.string.service_agreement_item_agreement), tempHostName + "/minor-protection")
        ) else if (resolvedRegion == "EU" || resolvedRegion in setOf("AT", "BE", "BG", "HR", "CY", "CZ",
                "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
                "RO", "SK", "SI", "ES", "SE")) {
            // Either the literal "EU" or one of the listed country codes leads here, and both give
            // the same two documents tagged region=EU; "FR", for example, gets
            // privacy-policy?region=EU.
            listOf(
                ServiceAgreementItem(ServiceAgreementType.PRIVACY_POLICY, activity.getString(R.string.service_agreement_item_privacy), tempHostName + "/privacy-policy?region=EU"),
                ServiceAgreementItem(ServiceAgreementType.TERMS_SERVICE, activity.getString(R.string.service_agreement_item_terms), tempHostName + "/terms-of-service?region=EU")
            )
        } else if (resolvedRegion == "ID") {
            // ID, KR and VN each get their own tag with the same two-document shape, and the
            // branches are checked in order.
            listOf(
                ServiceAgreementItem(ServiceAgreementType.PRIVACY_POLICY, activity.getString(R.string.service_agreement_item_privacy), tempHostName + "/privacy-policy?region=ID"),
                ServiceAgreementItem(ServiceAgreementType.TERMS_SERVICE, activity.getString(R.string.service_agreement_item_terms), tempHostName + "/terms-of-service?region=ID")
            )
        } else if (resolvedRegion == "KR") {
            listOf(
                ServiceAgreementItem(ServiceAgreementType.PRIVACY_POLICY, activity.getString(R.string.service_agreement_item_privacy), tempHostName + "/privacy-policy?region=KR"),
                ServiceAgreementItem(ServiceAgreementType.TERMS_SERVICE, activity.getString(R.string.service_agreement_item_terms), tempHostName + "/terms-of-service?region=KR")
            )
        } else if (resolvedRegion == "VN") {
            listOf(
                ServiceAgreementItem(ServiceAgreementType.PRIVACY_POLICY, activity.getString(R.string.service_agreement_item_privacy), tempHostName + "/privacy-policy?region=VN"),
                ServiceAgreementItem(ServiceAgreementType.TERMS_SERVICE, activity.getString(R.string.service_agreement_item_terms), tempHostName + "/terms-of-service?region=VN")
            )
        } else {
            // Any code not matched above, including an unexpected or empty one, falls back to the
            // GL tag.
            listOf(
                ServiceAgreementItem(ServiceAgreementType.PRIVACY_POLICY, activity.getString(R.string.service_agreement_item_privacy), tempHostName + "/privacy-policy?region=GL"),
                ServiceAgreementItem(ServiceAgreementType.TERMS_SERVICE, activity.getString(R.string.service_agreement_item_terms), tempHostName + "/terms-of-service?region=GL")
            )
        }

        // remember keyed on activity keeps the same lambda and method reference across
        // recompositions while the activity is unchanged, so the screen gets stable callbacks.
        // Back only finishes the activity.
        ServiceAgreementScreen(
            agreements = tempList,
            innerPadding = innerPadding,
            onBack = remember(activity) { { activity.finish() } },
            onItemClick = remember(activity) { activity::onItemClick }
        )
    }
}
