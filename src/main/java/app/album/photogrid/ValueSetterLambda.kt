/*
 * A one-argument callback that writes the received value into a target chosen by kind. Kind 0 sets
 * a Boolean MutableState, and any other kind sets selectedGoodsCode on a VipPayWindow.
 */
package app.album.photogrid

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.service.VipPayWindow

internal class ValueSetterLambda(
    private val kind: Int,
    private val target: Any
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // A target or value that does not match kind, or a null value, throws at the cast.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as MutableState<Boolean>
                state.value = value as Boolean
            }
            else -> {
                val vipPayWindow = target as VipPayWindow
                val newId = value as String
                vipPayWindow.selectedGoodsCode = newId
            }
        }
    }
}
