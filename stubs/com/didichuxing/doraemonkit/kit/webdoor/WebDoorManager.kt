// Stand-in for DoKit's WebDoor (com.didichuxing.doraemonkit, not served): the panel entry where a URL
// is typed; the app's callback opens it. Only the members the project calls.
package com.didichuxing.doraemonkit.kit.webdoor

import android.content.Context

object WebDoorManager {
    /** The callback registered through DoKit.Builder.webDoorCallback. */
    var webDoorCallback: WebDoorCallback? = null

    interface WebDoorCallback {
        fun overrideUrlLoading(context: Context, url: String?)
    }
}
