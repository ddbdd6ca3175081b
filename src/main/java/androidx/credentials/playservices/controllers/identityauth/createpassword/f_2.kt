/*
 * Runnable with two unrelated jobs. Kind 0 delivers a successful creation result to the password
 * controller's callback. Any other kind lays out a promotion banner on a nonmember activity: it
 * widens the list to the display width, then updates the protocol view or sets up the banner
 * depending on creditHeaderVisible. In both cases an analytics helper, if present, is told about
 * the shared static banners list.
 */
package androidx.credentials.playservices.controllers.identityauth.createpassword

import com.renvozo.library.mtsubxml.ui.LanveBexNonmemberActivity

import databinding.PromotionBanner

// Runnable for one of several tasks; kind selects which one runs.
class f_2(
    val kind: Int,
    val primary: Any,
    val secondary: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val controller: CredentialProviderCreatePasswordController = primary as CredentialProviderCreatePasswordController
                // The result must be this type when kind is 0, or the cast throws.
                val result = secondary as androidx.credentials.h_2
                val callback = controller.callback
                callback.onResult(result)
            }
            else -> {
                val adapter: PromotionBanner = primary as PromotionBanner
                val activity: LanveBexNonmemberActivity = secondary as LanveBexNonmemberActivity
                val categoryConfigList = LanveBexNonmemberActivity.categoryConfigList
                // Stretch the top banner list to the full screen width.
                val layoutParams = adapter.talnenixActivityTopBannerRv.getLayoutParams()
                layoutParams.width = adapter.talnenixActivityTopBannerRv.getResources().getDisplayMetrics().widthPixels
                // When the header is visible, setupBanner is skipped and only the protocol view is
                // turned on.
                if (activity.creditHeaderVisible) {
                    activity.updateProtocolView(true)
                    val helper = activity.analyticsHelper
                    if (helper != null) {
                        helper.onBannersChanged(
                            null,
                            LanveBexNonmemberActivity.banners,
                        )
                    }
                } else {
                    activity.setupBanner(adapter)
                    val helper = activity.analyticsHelper
                    if (helper != null) {
                        helper.onBannersChanged(
                            null,
                            LanveBexNonmemberActivity.banners,
                        )
                    }
                }
            }
        }
    }
}
