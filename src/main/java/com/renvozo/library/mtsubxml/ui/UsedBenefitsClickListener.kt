package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.core.log.StatisticsUtils

/**
 * 已享权益按钮点击监听器
 *
 * 处理"已享权益"按钮的点击事件，上报埋点并通过窗口回调传出跳转URL。
 *
 * @param presenter 横幅控制器
 * @param bannerPosition Banner 配置，包含跳转URL
 */
class UsedBenefitsClickListener(
    val presenter: LanveBexBannerController,
    val bannerPosition: GetMarketingModule.TopBannerPosition
) : View.OnClickListener {

    /**
     * 处理已享权益按钮点击事件
     *
     * 上报埋点统计，然后把跳转URL交给窗口回调。
     *
     * @param v 被点击的视图
     */
    override fun onClick(v: View?) {
        // 上报"已享权益"按钮点击埋点
        StatisticsUtils.vipCommonDialogEvent(
            "vip_halfwindow_current_used_benefits_click",
            presenter.pointArgs.touch,
            source = presenter.pointArgs.source,
            location = presenter.pointArgs.location,
            customParams = presenter.pointArgs.customParams
        )
        
        // 交给窗口回调处理跳转URL
        presenter.windowCallback?.onOpenUrl(presenter.activity, bannerPosition.jumping_url)
    }
}
