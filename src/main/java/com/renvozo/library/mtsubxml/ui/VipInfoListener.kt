/*
 * Closes the activity one second after a VIP-info response says the user is a VIP.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.ApiCallback
import java.lang.ref.WeakReference

class VipInfoListener(val activity: LanveBexNonmemberActivity) : ApiCallback<VipInfoByEntranceData> {
    override fun onSuccess(request: VipInfoByEntranceData) {
        if (request.vip_info?.is_vip == true) {
            // With the weak reference, the delayed finish skips an activity that has already been
            // collected.
            val weakActivity = WeakReference(activity)
            activity.binding?.root?.postDelayed({ weakActivity.get()?.finish() }, 1000)
        }
    }
}
