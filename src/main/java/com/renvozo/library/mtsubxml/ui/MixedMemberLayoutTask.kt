/*
 * Sizes the top banner list from the height left over by the other sections of the mixed member
 * screen. It takes one of three paths from the activity's flags: it hides the banner when
 * hasLoaded is set, switches to credit mode when creditExpanded is set, or otherwise measures the
 * title, optional, price, available, button and support views and resizes the banner. It reads
 * laid-out heights, so it must run after those views have been measured.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import databinding.MixedMemberBinding
import kotlin.ranges.coerceAtLeast
import com.renvozo.library.mtsubxml.util.DensityUtils
import com.renvozo.library.mtsubxml.util.ScreenUtils

class TopBannerLayoutUpdateTask (val activity: LanveBexMixedMemberActivity, val binding: MixedMemberBinding) : Runnable {
    override fun run() {
        when {
            // hasLoaded is checked first, so it wins even when creditExpanded is also set.
            activity.hasLoaded -> {
                binding.talnenixActivityTopBannerRv.visibility = View.GONE
                binding.topBannerAttachedView.visibility = View.GONE
                return
            }
            activity.creditExpanded -> {
                activity.updateCreditMode(true)
                return
            }
            else -> {
                val titleHeight = binding.titleLayout.height
                val needNegative2 = binding.optionalLayout.visibility == View.VISIBLE
                // The optional layout counts only when it is visible; when it is gone or invisible
                // it adds 0.
                val needNegative = if (needNegative2) binding.optionalLayout.height else 0
                val priceHeight = LanveBexMixedMemberActivity.getMeasuredHeightWithMargins(binding.talnenixVipLlLanveBexMemberBuyGift)
                val topHeight = titleHeight + priceHeight
                val availHeight = binding.availableLayout.height
                val buttonHeight = binding.buttonLayout.height
                val supportViewHeight = binding.supportView.height
                val baseHeight = topHeight + availHeight + buttonHeight + supportViewHeight + needNegative
                val bottomConstant = DensityUtils.dpToPxInt(20)
                // Example: sections totalling 1200px plus 20dp (60px at 3x) give 1260px taken.
                var needNegative3 = baseHeight + bottomConstant
                val screenHeight = ScreenUtils.getScreenHeight(binding.talnenixActivityTopBannerRv.context)

                val maxWidth = binding.talnenixActivityTopBannerRv.resources.displayMetrics.widthPixels
                // 高度取屏幕宽度与剩余可用高度中的较大值
                val calculatedHeight = maxOf(maxWidth, (screenHeight - needNegative3).coerceAtLeast(0))

                // Example: on a 2400px tall, 1080px wide screen with 1260px taken, 1140px is left,
                // so the banner becomes 1080x1140. With 1500px taken, the 900px left is below the
                // width, so the height becomes 1080.
                binding.talnenixActivityTopBannerRv.layoutParams.apply {
                    width = maxWidth
                    height = calculatedHeight
                }
                // The taken height, including the 20dp margin, is kept on the activity and also
                // passed to the banner adapter.
                activity.contentHeight = needNegative3
                activity.contentWidth = binding.talnenixActivityTopBannerRv.layoutParams.height
                activity.bannerAdapter?.let { bannerAdapter ->
                    bannerAdapter.updateBannerView(LanveBexMixedMemberActivity.bannerItems, 1, needNegative3)
                }
            }
        }
    }
}
