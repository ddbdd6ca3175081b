/*
 * Shows the user agreement screen and reports the user's choice to the caller. onCreate picks a
 * UserAgreementRegionType through RegionHelper, builds four click callbacks and hands both to
 * UserAgreementContent through setBaseContent. Declining and agreeing set different result codes,
 * and agreeing also runs the post-consent startup before navigation continues. The two link
 * callbacks open the privacy and agreement URLs in an external viewer.
 */
package com.renvozo.picchi.business.useragreement

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.agreement.ui.UserAgreementContent
import app.basecompose.BaseActivity
import com.renvozo.picchi.business.splash.StartupNavigator
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.initial.StartupTracer
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.util.AppSupportUtil
import com.renvozo.picchi.foundation.util.SafeLogger

class UserAgreementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val privacyUrl = AppSupportUtil.privacyPolicyUrl
        val agreementUrl = AppSupportUtil.userAgreementUrl

        // Branches are tried in order, so RegionHelper.isChina() beats every country check. For
        // example, if euCountryCodes holds "DE", a resolved "de" is uppercased and gives EUUK. A
        // resolved "kr" gives KR because of the case-insensitive match. ID and any unlisted region
        // get Abroad.
        val regionType = when {
            RegionHelper.isChina() -> UserAgreementRegionType.Normal
            RegionHelper.euCountryCodes.contains(RegionHelper.resolveRegion().uppercase()) -> UserAgreementRegionType.EUUK
            RegionHelper.resolveRegion().equals("ID", true) -> UserAgreementRegionType.Abroad
            RegionHelper.resolveRegion().equals("KR", true) -> UserAgreementRegionType.KR
            RegionHelper.resolveRegion().equals("VN", true) -> UserAgreementRegionType.VN
            else -> UserAgreementRegionType.Abroad
        }

        // The caller learns the choice from the result code: RESULT_CANCELED here, RESULT_OK on
        // agree, which also goes on to the next launch step.
        val onDisagreeClick: () -> Unit = {
            setResult(RESULT_CANCELED)
            finish()
        }
        // RESULT_OK is set before the startup work and navigation, so the result is already in
        // place whenever the activity finishes.
        val onAgreeClick: () -> Unit = {
            setResult(RESULT_OK)
            SafeLogger.debug("UserAgreementActivity", "用户同意协议，触发后续初始化")
            // Consent is stored and the post-consent setup runs before the flow moves on.
            StartupTracer.timeBlock("AppStartup.onAgreedToPolicy") {
                AppStartup.instance.onAgreedToPolicy()
            }
            StartupNavigator.continueFlow(this)
        }
        val onPrivacyProtocolClick: () -> Unit = {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)))
        }
        val onUserProtocolClick: () -> Unit = {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(agreementUrl)))
        }

        // Callbacks are passed by position, so their order must match UserAgreementContent's
        // parameters.
        setBaseContent {
            UserAgreementContent(
                regionType,
                onDisagreeClick,
                onAgreeClick,
                onPrivacyProtocolClick,
                onUserProtocolClick,
            )
        }
    }
}
