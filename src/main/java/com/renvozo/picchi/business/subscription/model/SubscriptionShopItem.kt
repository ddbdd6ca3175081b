package com.renvozo.picchi.business.subscription.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 订阅套餐展示与购买配置。
 *
 * @param productId 商品唯一标识
 * @param isSinglePurchase 是否为单次购买项
 * @param title 套餐标题
 * @param price 展示价格
 * @param isPopular 是否标记为“热门/最受欢迎”
 * @param popularString 热门标识文案
 * @param subPeriodDesc 订阅周期说明
 * @param preferred 是否为首选
 * @param mainExplain 主要说明文案（套餐介绍）
 * @param singleMainExplain 单次购买主要说明文案
 * @param singleProductDesc 单次购买说明
 * @param explain 详细说明/权益列表
 * @param linkWords 协议链接词条
 * @param checkTips 协议勾选提示文案
 * @param mustCheck 是否必须勾选协议才能购买
 * @param showFlag 是否展示标识
 */
@Parcelize
data class SubscriptionShopItem(
    val productId: String,
    val isSinglePurchase: Boolean,
    val title: String,
    val price: String,
    val isPopular: Boolean,
    val popularString: String,
    val subPeriodDesc: String,
    val preferred: Boolean,
    val mainExplain: String,
    val singleMainExplain: String,
    val singleProductDesc: String?,
    val explain: String,
    val linkWords: String,
    val checkTips: String,
    val mustCheck: Boolean,
    val showFlag: Boolean
) : Parcelable
