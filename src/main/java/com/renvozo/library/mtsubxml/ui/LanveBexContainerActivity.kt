/*
 * A launcher stores a window config in a static set and opens this activity with no transition
 * animation. onCreate wraps the config's callback with a weak reference to this activity, then
 * shows the dialog fragment built from the config. The launcher must run before onCreate, and
 * onDestroy clears the set. The set is created only when it is null, so configs passed while it
 * exists are not added.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.lang.ref.WeakReference

/**
 * Host activity that shows a LanveBexDialogFragment for the config the launcher left in a static
 * field.
 */
class LanveBexContainerActivity : BaseSubActivity() {

    companion object{
        private var pendingConfigs: LinkedHashSet<TalneNixWindowConfigForServe>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Without a pending config there is nothing to show, so the activity closes at once.
            if (pendingConfigs == null) {
                finish()
                return
            }
            val config = pendingConfigs!!.last()
            val weakActivity = WeakReference(this)
            // The config is held statically, so the replaced callback stays on it until onDestroy
            // drops the set.
            config.vipWindowCallback =
                WeakVipWindowCallback(weakActivity, pendingConfigs!!.last().vipWindowCallback)
            val fragment = LanveBexDialogFragment(pendingConfigs!!.last())
            fragment.start(this)
        } catch (e: Throwable) {
            // Failures while showing the dialog are ignored.
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the set lets the next launcher call create a new one holding its own config.
        pendingConfigs = null
    }

    object LanveBexContainerLauncher {
        fun start(
            activity: FragmentActivity,
            config: TalneNixWindowConfigForServe,
        ) {
            if (pendingConfigs == null) {
                pendingConfigs = linkedSetOf()
                pendingConfigs!!.add(config)
            }
            activity.startActivity(Intent(activity, LanveBexContainerActivity::class.java))
            // A zero transition keeps this host activity from animating in.
            activity.overridePendingTransition(0, 0)
        }
    }
}
