// 直接构造 kotlinx.serialization 的内部序列化器
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvozo.picchi.business.main.resource

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.businessv2.main.message.MessageItem
import io.ktor.util.date.Month
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.EnumSerializer
import toast.ToastUtil

/**
 * Each instance is a no-argument function whose result depends on _uniqueId; callers get Any? and
 * must cast it.
 */
class LazyFactory(val _uniqueId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (_uniqueId) {
            0 -> ArrayListSerializer(AgentCreatorDNAItem.serializer())
            1 -> ArrayListSerializer(MessageItem.serializer())
            // Unlike the other ids, this one runs a side effect and returns no serializer.
            2 -> kotlin.run {
                // A thrown exception becomes null, so it shows the failure toast instead of
                // propagating.
                val res = runCatching {
                    Picchi.operationalPopupCase.clearRecords()
                }.getOrNull()
                // true reports success, false asks the user to log in first, null reports failure.
                val content = when (res) {
                    true -> {
                        "清空成功"
                    }
                    false -> {
                        "请先登录"
                    }
                    null -> {
                        "清空失败"
                    }
                }
                ToastUtil.show(content)
                Unit
            }
            else -> EnumSerializer("io.ktor.util.date.Month", Month.values())
        }
    }
}
