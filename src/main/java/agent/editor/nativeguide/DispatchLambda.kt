/*
 * One function object stands in for several single-argument callbacks. kind picks the branch, and
 * both the captured target and the incoming arg are cast to the types that branch needs. Kind 0
 * writes an IntSize into a MutableState, and kind 2 hands phone verification data to the
 * fragment's handler.
 */
package agent.editor.nativeguide

import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.picchi.foundation.db.query.ParameterQuery

// 按 kind 分派到不同的单参数回调，target 为回调捕获的对象
class DispatchLambda(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // Kind and target are not checked against each other, so a mismatched pair fails only when
        // invoked, with ClassCastException.
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val sizeState = target as MutableState<IntSize>
                sizeState.value = arg as IntSize
                Unit
            }

            1 -> LazyGridState.Companion.c(target as LazyGridPrefetchStrategy, arg as List<*>)

            2 -> NormalBindPhoneDialogFragment.handleVerifyPhoneData(
                target as NormalBindPhoneDialogFragment,
                arg as AccountSdkVerifyPhoneDataBean,
            )

            else -> {
                val query = target as ParameterQuery
                // executeQuery 的参数绑定：第 0 个占位符
                (arg as O0.e_2).g(0, query.parameter)
                Unit
            }
        }
    }
}
