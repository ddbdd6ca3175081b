/*
 * Serializable set of options for opening the VIP subscription window. applyOpenConfig copies
 * these options into a window config and skips a blank bizCode, userLayerCode or defaultProductId
 * and a closeUserLayer of -1.
 */
package com.renvozo.library.mtsubxml

import androidx.annotation.Keep
import app.subscription.SubscriptionCaches
import java.io.Serializable

/**
 * 拉起VIP订阅弹窗页面的配置文件
 */
@Keep
class TalneNixPayWindowOpenConfig : Serializable {
    
    
    var appID: Long = 0

    /**
     * 默认取窗口配置中当前的configKey
     */
    var configKey: String = SubscriptionCaches.defaultValue

    /**
     * 指定的业务线biz_code
     */
    var bizCode = ""

    
    /**
     * Copied only when not blank.
     */
    var userLayerCode = ""

    /**
     * 为-1时不生效
     */
    var closeUserLayer = -1

    /**
     * Copied to bizCodeByTabs as is, even when empty.
     */
    var bizCodeTabs = ""

    var bizCodeGroupId = ""

    var selectIndex = -1

    /**
     * 是否展示用户账号布局
     */
    var isShowAccountLayout = true
    
    
    /**
     * 默认选中商品Id，为空白时不生效
     */
    var defaultProductId = ""
    
    
    /**
     * 默认选中会员商品
     *
     * 一个商品选中信息包含商品id和对应该商品的业务线。
     */
    var defaultProductSelections: List<DefaultProductsSelection> = mutableListOf()

    /**
     * 请求使用美豆接口的业务线bizCode
     */
    var rechargeEntranceBizCode = ""

    /**
     * Copied to the window config as is, even when blank.
     */
    var meidouEntityId = ""

    /**
     * 美业指定实体ID
     */
    var meiyeEntityId = ""

    var defaultSelect = 0

    var pointArgs: TalneNixWindowConfig.PointArgs? = null


    @Transient
    var callback: TalneNixXmlLauncher.PayWindowCallback? = null
}
