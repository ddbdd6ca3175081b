/*
 * On the launcher's hide event, has the owning VipPayWindow refetch VIP info, supplying
 * NETWORK_FORCED as the source.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.mtsubxml.TalneNixXmlLauncher

class SubscriptionCallback(@JvmField val owner: VipPayWindow) : TalneNixXmlLauncher.LifecycleListener {

    override fun onHide() {
        owner.prefetchVipInfo {
            SubscriptionSource.NETWORK_FORCED
        }
    }
}
