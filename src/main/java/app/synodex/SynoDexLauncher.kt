/*
 * Routes a payment launch by platform. With no platform, it builds PayOptions and hands them to
 * PayLauncher. DUKPAY is answered with a PayResultEvent on the default EventBus. Other platforms
 * are mapped to an IAPConstans.PayPlatform and recorded in PayStatistics and PayDefaults, then
 * paid through PayChannelCallback: directly for ANTOM, and after a PayChannelRequest otherwise.
 */
package app.synodex

import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.pay.IAPConstans
import com.renvozo.pay.PayLauncher
import com.renvozo.pay.PayOptions
import com.renvozo.pay.event.PayResultEvent
import com.renvozo.pay.internal.network.request.PayChannelRequest
import org.greenrobot.eventbus.EventBus
import callback.PayChannelCallback
import config.PayDefaults
import statistics.PayStatistics

import java.util.HashMap

/**
 * Starts payment either through the PayOptions launcher or through a platform-specific path chosen
 * from synoDexPlatform.
 */
internal object SynoDexLauncher {
    fun launch(options: SynoDexLaunchOptions) {
        val synoDexPlatform = options.synoDexPlatform
        if (synoDexPlatform == null) {
            val payOptions = PayOptions.Builder().apply {
                activity = options.activity
                // require runs inside the builder block, so empty content or traceId throws
                // IllegalArgumentException before build, and startPay is never called.
                require(options.financialContent.length > 0) { "Content cannot be empty" }
                content = options.financialContent
                payMode = options.payMode
                require(options.traceId.length > 0) { "TraceId cannot be empty" }
                traceId = options.traceId
                // The builder's tag is set only when one is given; this path does not read the
                // PayDefaults tag.
                options.tag?.let { tag = it }
            }.build()
            PayLauncher.startPay(payOptions)
            return
        }
        // DUKPAY returns here after posting the result event, so callers get an event rather than
        // the exception in the when below.
        if (synoDexPlatform == TalneNixConstants.SynoDexPlatform.DUKPAY) {
            EventBus.getDefault().post(PayResultEvent(21, "Dukpay is supported by google package only"))
            return
        }
        
        // 对于非 null 的 synoDexPlatform，使用 when 表达式
        // 这个 when 表达式是穷尽的：如果添加了新的 SynoDexPlatform 值但未处理，编译时会报错
        val activity = options.activity
        val financialContent = options.financialContent
        val payMode = options.payMode
        val platform: IAPConstans.PayPlatform = when (synoDexPlatform) {
            TalneNixConstants.SynoDexPlatform.ALI -> IAPConstans.PayPlatform.ALI
            TalneNixConstants.SynoDexPlatform.HUABEI -> IAPConstans.PayPlatform.HUABEI
            TalneNixConstants.SynoDexPlatform.WECHAT -> IAPConstans.PayPlatform.WECHAT
            TalneNixConstants.SynoDexPlatform.ANTOM -> IAPConstans.PayPlatform.ANTOM
            TalneNixConstants.SynoDexPlatform.DUKPAY -> throw IllegalArgumentException("Dukpay is supported by google package only")
            // 注意：如果缺少分支，编译器会报错，这是 Kotlin when 表达式的安全特性
        }
        // A missing tag falls back to the shared PayDefaults tag, and the chosen tag is written
        // back there below, so a tag given once becomes the default for later launches.
        val tag = options.tag ?: PayDefaults.instance.tag
        val traceId = options.traceId

        if (platform == IAPConstans.PayPlatform.ALL) {
            val payOptions = PayOptions.Builder().apply {
                this.activity = activity
                require(financialContent.length > 0) { "Content cannot be empty" }
                content = financialContent
                this.payMode = payMode
                require(traceId.length > 0) { "TraceId cannot be empty" }
                this.traceId = traceId
            }.build()
            PayLauncher.startPay(payOptions)
            return
        }

        // These writes go to shared PayStatistics properties before any request starts, replacing
        // the values left by the previous launch.
        PayStatistics.payState = 1
        val normalizedContent = PayStatistics.normalizeContent(financialContent)
        PayStatistics.content = normalizedContent
        PayStatistics.content = PayStatistics.normalizeContent(normalizedContent)
        PayStatistics.traceId = traceId
        // SUBSCRIBE gives 2, PAY_SUBSCRIBE gives 1, and any other mode gives 0.
        val payModeInt = when (payMode) {
            IAPConstans.PayMode.SUBSCRIBE -> 2
            IAPConstans.PayMode.PAY_SUBSCRIBE -> 1
            else -> 0
        }
        PayStatistics.payModeType = payModeInt
        PayStatistics.setPlatform(platform)
        val defaultTag = tag
        PayDefaults.instance.tag = defaultTag
        PayStatistics.trackEvent("mtpay_start_no_cashier", HashMap(8))

        // ANTOM skips the channel request and its request-start event and starts the callback at
        // once.
        if (platform == IAPConstans.PayPlatform.ANTOM) {
            PayChannelCallback(platform, System.currentTimeMillis(), activity, financialContent, payMode, traceId)
                .startPay()
            return
        }

        PayStatistics.trackEvent("mtpay_cashier_info_request_start", HashMap(8))
        // The callback is stamped with the current time and passed to postPayChannel along with
        // the activity.
        PayChannelRequest(financialContent, traceId).postPayChannel(
            activity,
            PayChannelCallback(platform, System.currentTimeMillis(), activity, financialContent, payMode, traceId)
        )
    }
}
