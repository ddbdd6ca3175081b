package com.renvozo.library.talnenix.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renvozo.library.talnenix.core.api.SubRequest
import com.renvozo.library.talnenix.core.log.SSLog
import org.json.JSONObject

/**
 * Follows gid changes of the analytics SDK: the extra "T_GID_INFO_CHANGED_EVENT" holds the gid
 * info as JSON, its "mId" becomes the gid of later requests.
 */
internal class GidReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val info = JSONObject(intent?.getStringExtra("T_GID_INFO_CHANGED_EVENT") ?: return)
            val gid = info.optString("mId")
            if (gid.isNotEmpty()) {
                SubRequest.setGid(gid)
            }
        } catch (e: Throwable) {
            SSLog.e("GidReceiver", e, "gid info unreadable")
        }
    }
}
