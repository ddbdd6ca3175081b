/*
 * DoKit panel entry: startup does nothing, and a click opens DebugPanelActivity with the items
 * from DebugItemsConfig, then returns true.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import android.content.Context
import com.didichuxing.doraemonkit.kit.AbstractKit
import com.renvozo.picchi.R

class DebugPanelKit : AbstractKit() {
    override fun onAppInit(context: Context?) {
    }

    override val icon = R.mipmap.icon

    override val name = R.string.name

    /**
     * The debug item list is built from the activity on every click, so each opening shows the
     * list as DebugItemsConfig reports it then.
     */
    override fun onClickWithReturn(activity: Activity): Boolean {
        activity.startActivity(
            DebugPanelActivity.DebugPanelIntentFactory.createIntent(
                activity,
                "",
                DebugItemsConfig.getDebugItems(activity),
                true,
            ),
        )
        return true
    }
}
