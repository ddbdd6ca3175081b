// Stand-in for DoKit's entry point (com.didichuxing.doraemonkit, not served): only the members the
// project calls. The real library shows a floating tool panel whose entries are the custom kits;
// here build() runs each kit's onAppInit and keeps the kits and the WebDoor callback for that host.
package com.didichuxing.doraemonkit

import android.app.Application
import com.didichuxing.doraemonkit.kit.AbstractKit
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager

class DoKit {
    class Builder(private val app: Application) {
        private var kits: List<AbstractKit> = emptyList()
        private var webDoorCallback: WebDoorManager.WebDoorCallback? = null

        fun customKits(kits: List<AbstractKit>) = apply { this.kits = kits }

        fun webDoorCallback(callback: WebDoorManager.WebDoorCallback) = apply { webDoorCallback = callback }

        fun build() {
            customKits = kits
            WebDoorManager.webDoorCallback = webDoorCallback
            kits.forEach { it.onAppInit(app) }
        }
    }

    companion object {
        /** The kits the floating panel offers, as registered by the last build(). */
        var customKits: List<AbstractKit> = emptyList()
            private set
    }
}
