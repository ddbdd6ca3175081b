package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.SubSimpleWebActivity

/**
 * The subscription agreement behind the pay windows' question mark: the config's agreement page
 * (vipAgreementUrl) in the SDK's web page, in the config's theme.
 */
object ProtocolDialog {

    class Builder(private val activity: Activity) {
        private var config: TalneNixWindowConfigForServe? = null

        fun setConfig(config: TalneNixWindowConfigForServe): Builder {
            this.config = config
            return this
        }

        /** Shows the agreement; without a config or an agreement page nothing opens. */
        fun show() {
            val serve = config ?: return
            if (serve.vipAgreementUrl.isBlank()) return
            SubSimpleWebActivity.Launcher.start(activity, serve.themePathInt, serve.vipAgreementUrl, false)
        }
    }
}
