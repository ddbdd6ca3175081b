package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import android.content.Context
import com.didichuxing.doraemonkit.kit.AbstractKit

class DebugPanelKit : AbstractKit() {
    override fun onAppInit(context: Context?) {
    }

    override val icon = 2131755008

    override val name = 2131952419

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
