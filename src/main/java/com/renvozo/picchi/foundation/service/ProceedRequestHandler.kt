/*
 * Adapts a proceed callback to a function type by passing it, together with the host activity, to
 * VipPayWindow.onShopClosed.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity

/**
 * 继续请求处理器
 * 将继续执行的回调交给购买管理器处理
 *
 * @param purchaseManager 购买管理器
 */
class ProceedRequestHandler(
    private val purchaseManager: VipPayWindow,
    private val hostFragment: FragmentActivity
) : (Function0<*>) -> Unit {

    override fun invoke(proceed: Function0<*>) {
        purchaseManager.onShopClosed(hostFragment, proceed)
    }
}
