/*
 * Lifecycle listener that, when the window shows, tells the config's VIP window callback, if any,
 * that the window is ready.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

class WindowCallbackAdapter(
    private val config: TalneNixWindowConfigForServe,
    private val activity: LanveBexMixedMemberActivity
) : TalneNixXmlLauncher.LifecycleListener {

    override fun onShow() {
        config.vipWindowCallback?.onWindowReady(activity)
    }
}
