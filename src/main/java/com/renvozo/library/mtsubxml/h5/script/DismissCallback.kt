/*
 * When the launched window is shown, tells the config's vipWindowCallback, if one is set, that the
 * window is ready for the script's activity.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

class DismissCallback(
    private val config: TalneNixWindowConfigForServe,
    private val script: TalneNixGoSubscribeSettingsScript,
) : TalneNixXmlLauncher.LifecycleListener {
    override fun onShow() {
        config.vipWindowCallback?.onWindowReady(script.activity)
    }
}
