/*
 * Posts events to the default EventBus. For a PayResultEvent, it first refines the error subtype
 * and records a tracking entry. postEvent classifies the event by type, incoming subtype and
 * message text, copies payment progress from PayState and resets PayState.actionState to -1. It
 * then reports the fields through PayStatistics.track. Every event gets a caller string from the
 * stack trace and is logged in debug mode before posting.
 */
package event

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.ResourceManagerInternal
import com.renvozo.pay.event.BaseBusEvent
import com.renvozo.pay.event.PayResultEvent
import debug.DebugConfig
import payment.PayState
import org.greenrobot.eventbus.EventBus
import statistics.PayStatistics

/**
 * 事件发送管理类
 */
object EventPoster
{
    // context must be non-null, because the !! throws otherwise.
    fun loadDrawable(context: Context?, resId: Int): Drawable? {
        return ResourceManagerInternal.get().getDrawable(context!!, resId)
    }

    @JvmStatic
    fun postEvent(event: BaseBusEvent) {
        if (event is PayResultEvent) {
            //统计支付结果
            val resultType = event.type
            var resultSubType = event.subType
            val resultMsg: String = event.message
            //按类型及消息内容归类错误子类型
            if (resultType == 40) {
                resultSubType = 7003
            } else if (resultType == 41) {
                resultSubType = 7007
            } else if (resultSubType == 20) {
                //保持原值
            } else if (resultSubType == 50) {
                resultSubType = 7002
            } else if (resultSubType == 103 || resultSubType == 205019 || resultSubType == 205044) {
                //保持原值
            } else if (resultMsg.contains("{5000}") && resultMsg.contains("重复请求")) {
                //重复请求
                resultSubType = 7000
            } else if (resultMsg.contains("支付未完成") || resultMsg.contains("{7001}")) {
                //支付未完成
                resultSubType = 7023
            } else if (resultMsg.contains("网络连接异常")) {
                //网络连接异常
                resultSubType = 7024
            } else if (resultMsg.contains("{8000}")) {
                resultSubType = 7001
            } else if (resultMsg.contains("{4000}") && resultMsg.contains("系统繁忙")) {
                //系统繁忙
                resultSubType = 7004
            } else if (resultMsg.contains("errCode=-1")) {
                resultSubType = 7005
            } else if (resultMsg.contains("{4000}") && resultMsg.contains("out_trade_no")) {
                resultSubType = 7006
            } else if (resultMsg.contains("{4000}")) {
                //{4000}
                resultSubType = 7008
            } else if (resultMsg.contains("Connection reset") || resultMsg.contains("connection reset")
                || resultMsg.contains("to connect to pay-gateway.example") || resultMsg.contains("Software caused connection abort")
                || resultMsg.contains("No address associated with hostname") || resultMsg.contains("Failed to connect to ")
            ) {
                //Connection reset
                //connection reset
                //Software caused connection abort
                //No address associated with hostname
                //Failed to connect to
                resultSubType = 7401
            } else if (resultMsg.contains("error during system call") || resultMsg.contains("CertPathValidatorException")) {
                //error during system call
                //CertPathValidatorException
                resultSubType = 7402
            } else if (resultMsg.contains("timeout") || resultMsg.contains("time out") || resultMsg.contains("timed out")) {
                //timeout
                //time out
                //timed out
                resultSubType = 7403
            } else if (resultSubType == 0) {
                resultSubType = 7404
            }
            // Subtypes 7000 and 7006 also set the event type to 22, which is the value err_type
            // reports below.
            if (resultSubType == 7000
                || resultSubType == 7006
            ) {
                event.type = 22
            }

            event.subType = resultSubType
            //支付是否完成
            event.isPayFinish =  !PayState.isPaying
            //事件触发时状态
            event.payActionState = PayState.actionState
            //用完以后重置一下
            PayState.actionState = -1

            // Reads the rewritten event fields, so the record holds the refined type and subtype.
            // payActionState is the value captured before the reset to -1.
            val params = HashMap<String, String?>(8)
            params["err_msg"] = event.message
            params["err_type"] = "${event.type}"
            params["err_subtype"] = "${event.subType}"
            params["payInfo"] = PayStatistics.payInfo
            params["payActionState"] = "${event.payActionState}"
            PayStatistics.track("mtpay_pay_result", params)
        }


        // 记录caller
        var caller: String? = ""
        try {
            // Frame 3 is taken as the caller. With three or fewer frames, or if reading the stack
            // throws, caller stays empty.
            val stat = Thread.currentThread().stackTrace
            if (stat != null && stat.size > 3) {
                caller = stat[3].toString()
            }
        } catch (th: Exception) {
        }
        event.caller = caller
        if (DebugConfig.enabled) {
            DebugConfig.log("postEvent: ${event}, caller: $caller")
        }

        // Posted last because subscribers receive this same object with every field already set.
        EventBus.getDefault().post(event)
    }

}
