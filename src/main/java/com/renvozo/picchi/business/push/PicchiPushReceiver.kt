package com.renvozo.picchi.business.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renvozo.bradeza.sdk.MeituPushReceiver
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * The app's push receiver: a clicked push opens the screen its scheme names (mtpicchi://...,
 * handled by SplashActivity); a push without a usable scheme opens the app.
 */
class PicchiPushReceiver : MeituPushReceiver() {

    override fun onClickedPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
        SafeLogger.debug(TAG, "push clicked id=${pushInfo.id} channel=$pushChannel")
        val scheme = pushInfo.scheme
        val target = if (!scheme.isNullOrEmpty()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).setPackage(context.packageName)
        } else {
            null
        }
        val intent = target?.takeIf { it.resolveActivity(context.packageManager) != null }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
        SafeLogger.debug(TAG, "push arrived id=${pushInfo.id} channel=$pushChannel")
    }

    override fun onReceiveToken(context: Context, pushToken: String, pushChannel: PushChannel) {
        SafeLogger.debug(TAG, "push token from $pushChannel")
    }

    private companion object {
        const val TAG = "PicchiPushReceiver"
    }
}
