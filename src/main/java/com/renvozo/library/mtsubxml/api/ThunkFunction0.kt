/*
 * Wraps one of two deferred actions in a Function0 chosen by kind: kind 0 tells the window's
 * vipWindowCallback about a product buy, any other kind calls KTypeParameterBase.a on the payload.
 */
package com.renvozo.library.mtsubxml.api

import kotlin.jvm.internal.KTypeParameterBase

/**
 * 多态延迟调用类，根据 kind 执行不同操作
 * kind=0: 通知窗口回调商品购买
 * 其他: 对 payload 调用 KTypeParameterBase.a
 */
class ThunkFunction0(private val payload: Any?, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val obj = payload as LanveBexPayApiHelper.PayArgs
                obj.talneNixWindowConfig.vipWindowCallback?.onProductBuy(obj.productData)
                return Unit
            }
            else -> KTypeParameterBase.a(payload as KTypeParameterBase)
        }
    }
}
