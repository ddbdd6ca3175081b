/*
 * Holds immutable payment options copied from a mutable Builder. build() checks that content and
 * activity are set, then the constructor reads each builder field once, so changing the builder
 * afterwards does not change a built instance.
 */
package com.renvozo.pay

import androidx.fragment.app.FragmentActivity
import java.util.UUID

class PayOptions(builder: Builder) {
    @JvmField
    val content: String = builder.content!!
    @JvmField
    val tag: String = builder.tag
    @JvmField
    val activity: FragmentActivity = builder.activity!!
    @JvmField
    val payMode: IAPConstans.PayMode = builder.payMode
    @JvmField
    val traceId: String = builder.traceId

    class Builder {
        var content: String? = null
        var tag: String = "mtpay"
        var activity: FragmentActivity? = null
        var payMode: IAPConstans.PayMode = IAPConstans.PayMode.PAY
        var traceId: String = UUID.randomUUID().toString()

        fun build(): PayOptions {
            if (content == null) {
                throw IllegalArgumentException("Content must be set before building")
            }
            if (activity == null) {
                throw IllegalArgumentException("Activity must be set before building")
            }
            return PayOptions(this)
        }
    }

    override fun toString(): String {
        return "MTPayOptions(content='$content', tag='$tag', activity='$activity', payMode='$payMode', traceId='$traceId')"
    }
}
