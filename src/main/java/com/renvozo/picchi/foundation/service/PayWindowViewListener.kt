package com.renvozo.picchi.foundation.service

import com.renvozo.picchi.business.home.views.HomeNoOpAction

/**
 * 支付窗口事件监听器
 *
 * 实现 d_2 接口，处理订阅 SDK 视图的回调事件。
 * 回调 b() 时加载一次会员信息。
 *
 * @see VipPayWindow 窗口管理类
 */
class PayWindowViewListener(
    val controller: VipPayWindow
) : com.renvozo.library.mtsubxml.b_2.d_2 {

    /**
     * Every b() call starts a new load; repeated callbacks are not merged here.
     */
    override fun b() {
        controller.loadVipInfo(HomeNoOpAction(1))
    }
}
