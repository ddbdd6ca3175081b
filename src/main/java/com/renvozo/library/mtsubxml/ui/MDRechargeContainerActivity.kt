/*
 * onCreate reads the companion fields and passes them to RechargeFragment.show together with the
 * config's entrance biz code. The fields are static, so they are shared by every instance, and a
 * new write replaces whatever a running instance was given.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.lang.ref.WeakReference

/**
 * 充值容器 Activity：启动前由静态字段传入配置与回调，销毁时清空。
 */
class MDRechargeContainerActivity : BaseSubActivity() {

    companion object {
        @JvmField
        var pendingConfig: TalneNixWindowConfigForServe? = null

        @JvmField
        var pendingBizId: Long = 0L

        @JvmField
        var pendingCallback: RechargeFragment.RechargeCallback? = null

        @JvmField
        var pendingSource: String = ""

        @JvmField
        var pendingExtra: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any Throwable thrown while reading the fields or showing the fragment is caught with no
        // action, and the activity stays open.
        try {
            // With no config there is nothing to show, so the activity finishes itself.
            val config = pendingConfig ?: run {
                finish()
                return
            }
            // A missing callback returns without calling finish, so the activity stays open with
            // no fragment.
            val callback = pendingCallback ?: return
            // This activity is handed on only through a WeakReference.
            val weakCallback = WeakActivityCallback(WeakReference(this), callback)
            RechargeFragment.show(
                RechargeFragment(),
                this,
                config,
                weakCallback,
                config.entranceBizCode,
                pendingBizId,
                pendingSource,
                pendingExtra
            )
        } catch (e: Throwable) {}
    }

    /**
     * Resets every field to the same default as its declaration, unless the activity is being
     * recreated for a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        // An instance recreated for a configuration change runs onCreate again and reads these
        // same fields, so they are kept in that case.
        if (isChangingConfigurations) return
        pendingConfig = null
        pendingCallback = null
        pendingBizId = 0L
        pendingSource = ""
        pendingExtra = ""
    }
}
