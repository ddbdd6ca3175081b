/*
 * Maps payment channel strings and numeric first-pay codes to SynoDexPlatform values and icon
 * resources. parsePlatform underlies both the icon lookup and the platform choice, and
 * resolvePlatformForProduct builds on platformFromChannel.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.mtsubxml.R
import java.util.Locale

/**
 * 支付渠道图标资源解析，兼容平台枚举与渠道字符串。
 */
internal object PayChannelUtils {

    /**
     * Its pay_channel parses to DUKPAY through parsePlatform.
     */
    val DUKPAY_CHANNEL = ProductListData.OuterShowChannel(
        pay_channel = "dukpay",
        pay_channel_name = "Dukpay"
    )

    /**
     * 按支付渠道字符串返回对应图标（为空返回 null）。
     */
    fun getPayIconResource(payChannel: String?): Int? {
        return when (parsePlatform(payChannel)) {
            TalneNixConstants.SynoDexPlatform.DUKPAY -> R.drawable.talnenix_dukpay
            // ANTOM shares the Dukpay drawable; unknown, blank or null channels give null.
            TalneNixConstants.SynoDexPlatform.ANTOM -> R.drawable.talnenix_dukpay
            TalneNixConstants.SynoDexPlatform.ALI -> R.mipmap.talnenix_alipay
            TalneNixConstants.SynoDexPlatform.WECHAT -> R.mipmap.talnenix_wechat
            TalneNixConstants.SynoDexPlatform.HUABEI -> R.mipmap.talnenix_huabei
            null -> null
        }
    }

    /**
     * 按渠道信息推导默认支付平台。
     */
    fun platformFromChannel(
        outerShowChannel: ProductListData.OuterShowChannel?,
        firstPayChannel: Int
    ): TalneNixConstants.SynoDexPlatform? {
        // Code 11 gives DUKPAY and code 6 gives ANTOM; any other code starts with no platform.
        var defaultPlatform = when (firstPayChannel) {
            11 -> TalneNixConstants.SynoDexPlatform.DUKPAY
            6 -> TalneNixConstants.SynoDexPlatform.ANTOM
            else -> null
        }
        // An ANTOM code wins over the channel string; otherwise a recognised string overrides the
        // code, e.g. code 11 with "Alipay" gives ALI, while code 11 with an unknown string stays
        // DUKPAY.
        if (defaultPlatform != TalneNixConstants.SynoDexPlatform.ANTOM) {
            defaultPlatform =
                parsePlatform(outerShowChannel?.pay_channel)
                    ?: defaultPlatform
        }
        return defaultPlatform
    }

    /**
     * 解析产品默认选中平台；限定时仅保留 DUKPAY/ANTOM 渠道。
     */
    fun resolvePlatformForProduct(
        item: ProductListData.ListData,
        initPlatform: TalneNixConstants.SynoDexPlatform?,
        underUpsellUiTheme: Boolean
    ): TalneNixConstants.SynoDexPlatform? {
        // The first promotion's channel takes precedence over the item's own channel.
        val channel = item.promotions?.getOrNull(0)?.outer_show_channel ?: item.outer_show_channel
        val resolvedPlatform = initPlatform ?: platformFromChannel(channel, item.first_pay_channel)
        // Under the upsell theme only DUKPAY or ANTOM survive; ALI, WECHAT or HUABEI become null.
        return if (!underUpsellUiTheme ||
            resolvedPlatform == TalneNixConstants.SynoDexPlatform.DUKPAY ||
            resolvedPlatform == TalneNixConstants.SynoDexPlatform.ANTOM
        ) {
            resolvedPlatform
        } else {
            null
        }
    }

    /**
     * 将任意输入规范化为 SynoDexPlatform，未知返回 null。
     */
    fun parsePlatform(
        payChannel: String?
    ): TalneNixConstants.SynoDexPlatform? {
        // Input is trimmed and lowercased with Locale.US, so " WeiXin " gives WECHAT; null becomes
        // an empty string and falls through to null.
        return when (payChannel?.trim()?.lowercase(Locale.US).orEmpty()) {
            "alipay" -> TalneNixConstants.SynoDexPlatform.ALI
            "wechat" -> TalneNixConstants.SynoDexPlatform.WECHAT
            "huabei" -> TalneNixConstants.SynoDexPlatform.HUABEI
            "dukpay" -> TalneNixConstants.SynoDexPlatform.DUKPAY
            "antom" -> TalneNixConstants.SynoDexPlatform.ANTOM
            "weixin" -> TalneNixConstants.SynoDexPlatform.WECHAT
            "ali" -> TalneNixConstants.SynoDexPlatform.ALI
            else -> null
        }
    }
}
