/*
 * Routes a single Function1 call by kind. Kind 0 forwards a verify-phone bean to
 * SmsLoginFragment.onVerifyPhoneData. Any other kind treats target as a MutableState<Boolean>,
 * refreshes it from the watermark flags and returns a NoOpPauseEffectResult.
 */
package com.renvozo.library.account.activity.screen.fragment

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.views.canvas.NoOpPauseEffectResult

class DispatchingCallback(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke( p0:Any?): Any? {
        when (kind) {
          0 -> return (this.target as SmsLoginFragment).onVerifyPhoneData( p0 as AccountSdkVerifyPhoneDataBean )
          else -> {
            @Suppress("UNCHECKED_CAST")
            val state = this.target as MutableState<Boolean>
            // the argument is the LifecycleResumeEffect receiver
            p0 as LifecycleResumePauseEffectScope
            // This is true when either flag is on, so the build flag alone forces true whatever
            // the setting says.
            state.value = BuildConfig.HIDE_WATERMARK_SWITCH || Picchi.settingsCase.isWatermarkEnabled
            return NoOpPauseEffectResult()
          }
        }
    }
}
