/*
 * Delivers one final unified payment result. The first dispatch wins through the finished flag,
 * dismisses loading while the activity is alive, and passes the result to
 * UnifiedPayResultDispatcher with the wrapped callback. dispatchFailure only builds a FAIL result
 * and sends it down the same path.
 */
package com.renvozo.mtsubown.flow

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.PayStatus
import com.renvozo.library.talnenix.bean.UnifiedPayReqData
import com.renvozo.library.talnenix.bean.UnifiedPayResultData
import com.renvozo.library.talnenix.core.unified.UnifiedPayCallbackHolder
import com.renvozo.library.talnenix.core.unified.UnifiedPayResultDispatcher
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 统一支付结果处理器
 *
 * 负责：
 * 1. 单次回调保证（AtomicBoolean）
 * 2. 关闭 loading
 * 3. 派发结果给客户端
 */
class UnifiedPayResultHandler(
    val activityRef: WeakReference<FragmentActivity?>,
    val requestData: UnifiedPayReqData,
    callback: TalneNix.RequestCallback<UnifiedPayResultData>?
) {
    /**
     * Once set, every later dispatchResult or dispatchFailure call returns without effect;
     * compareAndSet lets only one caller win, even across threads.
     */
    val finished = AtomicBoolean(false)
    private val callbackHolder = UnifiedPayCallbackHolder(callback)

    /**
     * 派发结果
     */
    fun dispatchResult(result: UnifiedPayResultData) {
        // 保证回调唯一性
        if (!finished.compareAndSet(false, true)) return

        // 关闭 loading
        activityRef.get()?.let {
            // Dismissing is skipped when the activity is gone, but the result is still dispatched.
            requestData.loadingCallback?.dismiss(it)
        }

        // 分发结果
        UnifiedPayResultDispatcher.dispatch(result, callbackHolder)
    }

    /**
     * 便捷方法：派发失败结果
     */
    fun dispatchFailure(
        message: String,
        errorCode: String,
        isSandbox: Boolean = true,
        code: Int? = null,
        subCode: Int? = null
    ) {
        // isSandbox defaults to true and a null code becomes payPlatformCode 0, while subCode is
        // passed through as given, possibly null.
        dispatchResult(
            UnifiedPayResultData(
                1,
                requestData.tag,
                requestData.traceId,
                PayStatus.FAIL,
                message,
                isSandbox,
                errorCode = errorCode,
                // As a pay result event: code is its type, subCode its sub type.
                payPlatformCode = code ?: 0,
                subCode = subCode
            )
        )
    }
}
