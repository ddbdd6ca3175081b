/*
 * Handles a result in one of three ways chosen by kind, casting target and result to what that
 * kind expects; kinds 0 and 2 require a Boolean result.
 */
package subscription.store

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.business.solratro.views.canvas.NoOpPauseOrDisposeEffect
import com.renvozo.picchi.business.onboarding.CustomSubscriptionActivity
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.components.LoadingHudState

/** 按 kind 分派处理的结果回调。 */
class StoreResultCallback(private val target: Any, private val kind: Int) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        when (kind) {
            0 -> {
                // Kind 0 runs the action only when the result is false, and then returns Unit.
                val action = target as () -> Any?
                if (!(result as Boolean)) {
                    action.invoke()
                }
                return Unit
            }
            1 -> {
                val state = target as MutableState<Boolean>
                var enabled = true
                // When the build hides the watermark switch, the state is set to true regardless
                // of settings; kind 1 ignores the result.
                if (!BuildConfig.HIDE_WATERMARK_SWITCH) {
                    enabled = SettingsRepo.isWatermarkEnabled()
                }
                state.value = enabled
                return NoOpPauseOrDisposeEffect()
            }
            else -> {
                val activity = target as CustomSubscriptionActivity
                val success = result as Boolean
                // Hides the HUD that VipActionTask showed before the purchase and reports the
                // Boolean as the purchase outcome.
                LoadingHudState.hide()
                if (success) {
                    activity.onSubscriptionFinished(purchased = true)
                } else {
                    activity.onSubscriptionFinished(purchased = false)
                }
                return Unit
            }
        }
    }
}
