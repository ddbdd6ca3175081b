/*
 * Controls the Honor push channel through HonorPushClient and two flags kept on this object.
 * turnOnPush initializes the client, marks the channel on and asks for a token. A successful token
 * callback sets registered, forwards the token to PushSender and replays any deferred
 * notification-permission request. requestNotificationPermission asks the client directly once
 * registered; before that it only records the request for the token callback to retry. turnOffPush
 * acts only while PushSender reports the channel as on.
 */
package com.renvozo.library.bradeza

import android.content.Context
import android.os.Bundle
import app.push.PushSender
import com.renvozo.bradeza.sdk.info.PushChannel
import kotlin.jvm.JvmStatic
import report.ErrorLog
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient

/**
 * Honor 推送通道
 */
object PushChannel10 {

    /**
     * The HONOR id from PushChannel, which the Honor click activity and message service also use.
     */
    internal val PUSH_CHANNEL_ID = PushChannel.HONOR.pushChannelId

    /**
     * Set only in the token success callback; nothing shown here clears it, not even turnOffPush.
     */
    @JvmStatic
    private var registered: Boolean = false
    /**
     * True while a permission request waits for registration; the token callback checks it, and
     * the immediate path clears it.
     */
    @JvmStatic
    private var requestNotification: Boolean = false

    @JvmStatic
    fun init(bParams: Bundle) {
        // Only the "debug" flag is read, and it is only logged; a missing key reads as false.
        val isDebuggable = bParams.getBoolean("debug")
        PushSender.getLogger().info("Honor isDebuggable $isDebuggable")
    }

    @JvmStatic
    fun requestNotificationPermission(context: Context?): Boolean {
        // Returns false only for a null context; true means the request was sent or deferred.
        if (context == null) {
            PushSender.getLogger().warn("requestNotificationPermission() Context is null")
            return false
        }
        if (registered) {
            /**
             * 请求通知栏权限
             */
            val requestNotificationPermissionListener = object : HonorPushCallback<Void> {
                override fun onSuccess(aVoid: Void?) {
                }

                override fun onFailure(errorCode: Int, errorString: String) {
                }
            }
            HonorPushClient.getInstance().requestNotificationPermission(requestNotificationPermissionListener)
            requestNotification = false
            return true
        }
        // Example: a call before any token arrives sets this flag and returns true; the later
        // token callback sees it, calls again with registered now true, and the request is sent.
        requestNotification = true
        return true
    }

    @JvmStatic
    fun turnOffPush(context: Context) {
        // This guard makes repeated calls do nothing until turnOnPush marks the channel on again.
        if (PushSender.isChannelTurnedOn(context, PUSH_CHANNEL_ID)) {
            PushSender.getLogger().info("Honor turnOff")
            PushSender.setChannelTurnedOn(context, PUSH_CHANNEL_ID, false)
            /**
             * 关闭推送功能
             */
            val turnOffPushListener = object : HonorPushCallback<Void> {
                override fun onSuccess(aVoid: Void?) {
                }

                override fun onFailure(errorCode: Int, errorString: String?) {
                }

            }
            HonorPushClient.getInstance().turnOffNotificationCenterPush(turnOffPushListener)
        }
    }

    /**
     * 开启推送并获取token
     */
    @JvmStatic
    fun turnOnPush(context: Context) {
        // The client is initialized before getPushToken is called on the same instance below.
        HonorPushClient.getInstance().init(context.applicationContext, false)
        // The channel is marked on before the token result, so a failed token request still leaves
        // it on.
        PushSender.setChannelTurnedOn(context, PUSH_CHANNEL_ID, true)
        val turnPushOnListener = object : HonorPushCallback<String> {
            override fun onSuccess(pushToken: String) {
                registered = true
                PushSender.getLogger().info("Honor get token: $pushToken")
                // This is the same PushSender call that HonorPushService.onNewToken uses for
                // refreshed tokens.
                PushSender.sendTokenRemoved(context, PUSH_CHANNEL_ID, pushToken)
                //如果需要通知栏权限，检查下结果
                if (requestNotification) {
                    requestNotificationPermission(context)
                }
            }

            override fun onFailure(errorCode: Int, errorString: String) {
                PushSender.getLogger().info("Honor errorCode $errorCode errorString$errorString")
                // No retry follows, and registered stays false, so permission requests keep being
                // deferred.
                ErrorLog.log("Honor${" errorCode $errorCode, errorString$errorString"}")
            }
        }
        HonorPushClient.getInstance().getPushToken(turnPushOnListener)
    }
}
