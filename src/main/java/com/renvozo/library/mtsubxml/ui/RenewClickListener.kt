/*
 * Click handler for the renew action in the mixed member window. After reporting the click, it
 * finds the entrance category whose biz code matches cachedBizCode and switches the activity's
 * shared companion state and screen to it: product list, agreement text, countdown, banners and
 * indicator. Finally it reloads that tab's banners as a non-member on the IO dispatcher and
 * refreshes the statistics parameters. A missing binding, category data, match or per-index list
 * returns early, and values written before that step stay set.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.recycler.RecyclerViewData

/**
 * 续费点击监听器
 */
class RenewClickListener(
    private val config: TalneNixWindowConfigForServe,
    private val activity: LanveBexMixedMemberActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        StatisticsUtils.vipCommonDialogEvent(
            "vip_halfwindow_renew_click",
            config.pointArgs.touch,
            config.pointArgs.materialId,
            location = config.pointArgs.location,
            functionId = config.pointArgs.functionId,
            sourceType = config.pointArgs.source,
            customParams = config.pointArgs.customParams,
        )
        val activityInstance = activity

        val productAdapter = activityInstance.productAdapter
        val adapterItems = activityInstance.adapterItems
        val activityBinding = activityInstance.binding ?: return
        val binding = activityBinding
        val indicator = binding.indicator
        val configData = LanveBexMixedMemberActivity.entranceCategoryConfig.data ?: return

        // 查找索引
        val index = configData.indexOfFirst {
            it.entrance_biz_code == LanveBexMixedMemberActivity.cachedBizCode
        }.takeIf { it >= 0 } ?: return

        // 更新状态
        LanveBexMixedMemberActivity.selectedProductListData =
            LanveBexMixedMemberActivity.productDataList.getOrNull(index) ?: return
        LanveBexMixedMemberActivity.productLists =
            LanveBexMixedMemberActivity.productListsByCategory.getOrNull(index) ?: return

        // A missing banner list becomes an empty list instead of ending the handler.
        LanveBexMixedMemberActivity.bannerItems =
            LanveBexMixedMemberActivity.allItemLists.getOrNull(index)?.toMutableList() ?: mutableListOf()

        // 更新 tabCode
        LanveBexMixedMemberActivity.tabCode = configData[index].entrance_biz_code
        // Stored as index plus one, so index 2 stores 3; the banner index and the reload below use
        // this value.
        activityInstance.currentCategoryIndex = index + 1

        // 隐藏加载指示器和错误提示
        binding.loadingView.setVisibility(View.GONE)
        activityInstance.hasLoaded = false
        binding.hintView.setVisibility(View.GONE)

        // 更新 list数据
        adapterItems.clear()
        // Each product of the selected data becomes a RecyclerViewData of type 1, and the adapter
        // is then refreshed in full.
        LanveBexMixedMemberActivity.selectedProductListData.data.mapTo(adapterItems) { item ->
            RecyclerViewData(item, 1)
        }
        productAdapter.dataList = adapterItems
        productAdapter.notifyDataSetChanged()
        binding.listView.setVisibility(View.VISIBLE)
        binding.tabContainer.setVisibility(View.VISIBLE)
        binding.bottomBar.setVisibility(View.VISIBLE)

        // 更新协议文本
        activityInstance.updateAgreementView(activityInstance.creditExpanded)

        // 倒计时逻辑
        if (LanveBexMixedMemberActivity.productLists.sdk_countdown != Long.MAX_VALUE) {
            activityInstance.updateSwitchVisibility(View.VISIBLE)
            activityInstance.binding?.let { binding ->
                val endTime = when (index) {
                    0 -> activityInstance.countdownStart
                    1 -> activityInstance.lastClickTime
                    else -> activityInstance.lastCountdownTick
                }.takeIf { it != 0L } ?: LanveBexMixedMemberActivity.productLists.sdk_countdown
                activityInstance.startCountDown(
                    endTime,
                    binding.dayDec, binding.day, binding.hour, binding.min, binding.second
                )
            }
        } else {
            activityInstance.updateSwitchVisibility(View.GONE)
        }

        // 刷新布局和banner
        activityInstance.adjustListLayout()
        activityInstance.refreshTopBanner(activityInstance.contentHeight)

        // 更新指示器
        val tabIndex = activityInstance.currentCategoryIndex
        val bannerSize = LanveBexMixedMemberActivity.bannerItems.size
        // The index returned by exposureTracker drives both the banner adapter and the indicator
        // position.
        val safeBannerIndex = activityInstance.exposureTracker.calculateBannerIndex(tabIndex, bannerSize)

        activityInstance.bannerAdapter?.onBannersChanged(safeBannerIndex, LanveBexMixedMemberActivity.bannerItems)

        binding.bannerContainer.setVisibility(View.VISIBLE)
        // With zero or one banner the indicator becomes invisible but keeps its space, and its
        // cell count is not changed.
        if (LanveBexMixedMemberActivity.bannerItems.size <= 1) {
            indicator.visibility = View.INVISIBLE
        } else {
            indicator.visibility = View.VISIBLE
            indicator.cellCount = LanveBexMixedMemberActivity.bannerItems.size
        }
        indicator.currentPosition = safeBannerIndex
        activityInstance.refreshViews()

        // 以非会员身份重新加载当前单个tab的banner
        val serveConfig = LanveBexMixedMemberActivity.serveConfig
        serveConfig?.let { serveConfig ->
            val currentBizCode = LanveBexMixedMemberActivity.tabCode.takeIf { it.isNotBlank() } ?: return@let
            val tabIdx = activityInstance.currentCategoryIndex
            subscriptionWorkScope.launch(Dispatchers.IO) {
                LanveBexMixedMemberActivity.reloadCurrentSingleTabBannerAsNonVip(
                    serveConfig, currentBizCode, activityInstance, tabIdx
                )
            }
        }

        activityInstance.updateStatisticsParams()
    }
}
