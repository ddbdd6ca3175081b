package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * 填充交易请求中的外显支付渠道字段
 *
 * - 当不是 Google Play 渠道、请求平台为 1 且平台不是 DUKPAY/ANTOM 时，设置 includeIsOuterShowWhenFalse=true，
 *   使 is_outer_show 字段始终被序列化（不论 true/false）
 * - 当 showOuterChannel 为 true 且平台不是 DUKPAY/ANTOM 时，设置 is_outer_show=true 和 outer_show_channel
 */
object PayChannelHelper {
    /**
     * 填充外显支付渠道字段
     *
     * @param request 交易创建请求
     * @param showOuterChannel 是否外显
     * @param platform 自有支付平台
     */
    @JvmStatic
    fun fillOuterShowChannel(request: TransactionCreateReqData, showOuterChannel: Boolean, platform: TalneNixConstants.SynoDexPlatform?) {
        val isGoogleChannel = RuntimeInfo.isGoogleSubChannel
        request.includeIsOuterShowWhenFalse = !isGoogleChannel &&
                request.platform == 1 &&
                platform != TalneNixConstants.SynoDexPlatform.DUKPAY &&
                platform != TalneNixConstants.SynoDexPlatform.ANTOM
        if (showOuterChannel &&
            platform != TalneNixConstants.SynoDexPlatform.DUKPAY &&
            platform != TalneNixConstants.SynoDexPlatform.ANTOM
        ) {
            request.is_outer_show = true
            request.outer_show_channel = when (platform) {
                TalneNixConstants.SynoDexPlatform.DUKPAY -> "dukpay"
                TalneNixConstants.SynoDexPlatform.ANTOM -> "antom"
                TalneNixConstants.SynoDexPlatform.ALI -> "alipay"
                TalneNixConstants.SynoDexPlatform.WECHAT -> "weixin"
                TalneNixConstants.SynoDexPlatform.HUABEI -> "huabei"
                null -> ""
            }
        }
    }
}
