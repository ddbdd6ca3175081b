/*
 * Clickable span for the service-terms text. A tap that does not follow another too quickly opens
 * the check box link URL in the in-app web page, using the dialog's theme and the service title.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.pricing.ClickThrottle
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.R

/**
 * 服务条款的 span 点击
 * @property context 上下文
 * @property dialog 支付弹窗 - 当前购买弹窗
 * @property data 商品列表数据 - 商品列表数据
 */
class ServiceTermsSpan(
    private val context: Context,
    private val dialog: RechargeFragment,
    private val data: ProductListData.ListData
) : ClickableSpan() {

    /**
     * 处理点击
     */
    override fun onClick(widget: View) {
        if (ClickThrottle.isRapidClick()) {
            return
        }
        SubSimpleWebActivity.Launcher.start(
            context,
            dialog.config.getThemePathInt(),
            data.check_box.link_url,
            false,
            dialog.getString(R.string.talnenix_vip__vip_sub_vip_join_dialog_service)
        )
    }

    /**
     * 更新绘制状态
     * @param ds 文字画笔
     */
    override fun updateDrawState(ds: TextPaint) {
        // The base link styling is skipped, so the text is drawn without underline and keeps its
        // own colour.
        ds.isUnderlineText = false
    }
}
