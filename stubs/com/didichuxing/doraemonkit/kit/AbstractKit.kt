// Stand-in for the DoKit debug library (com.didichuxing.doraemonkit), which is not served:
// only the members the project calls. A kit is an entry in DoKit's floating tool panel.
package com.didichuxing.doraemonkit.kit

import android.app.Activity
import android.content.Context

abstract class AbstractKit {
    abstract val icon: Int
    abstract val name: Int
    abstract fun onAppInit(context: Context?)
    abstract fun onClickWithReturn(activity: Activity): Boolean
}
