package com.renvozo.library.account.activity.login

import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.mtsubxml.ui.LanveBexNonmemberActivity

/**
 * For kind 0, first is the animation activity and second is its LoginSession. For other kinds,
 * first is the banner holder and second is the LanveBexNonmemberActivity. Wrong types throw
 * ClassCastException.
 */
class LoginAnimationNonmemberRunnable(
    val kind: Int,
    val first: Any,
    val second: Any
) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> AccountSdkLoginAnimationActivity.onLoginSessionReady(
                first as AccountSdkLoginAnimationActivity,
                second as LoginSession
            )

            else -> {
                val holder = first as databinding.NonmemberBannerHolder
                val activity = second as LanveBexNonmemberActivity
                val data = LanveBexNonmemberActivity.defaultCategoryData
                // The banner is stretched to the full screen width before either branch runs.
                holder.talnenixActivityTopBannerRv.layoutParams.width =
                    holder.talnenixActivityTopBannerRv.resources.displayMetrics.widthPixels
                // applyConfig runs in both branches; the only difference is refreshing loaded data
                // versus setting up the banner.
                if (activity.isDataLoaded) {
                    activity.refreshPage(true)
                    activity.subPageController?.applyConfig(LanveBexNonmemberActivity.pageConfig, null)
                } else {
                    activity.setupBanner(holder)
                    activity.subPageController?.applyConfig(LanveBexNonmemberActivity.pageConfig, null)
                }
            }
        }
    }
}
