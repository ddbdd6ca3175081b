/*
 * Copies the device's ANDROID_ID to the system clipboard as plain text, then shows a toast
 * confirming the copy.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import toast.ToastUtil

private class CopyAndroidIdAction(val context: Context) {
    operator fun invoke() {
        // If Settings returns null, a fixed fallback message is copied instead, so the clipboard
        // always receives some text.
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "拿不到AndroidId"
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", androidId)
        clipboard.setPrimaryClip(clip)
        ToastUtil.show("复制成功")
    }
}
