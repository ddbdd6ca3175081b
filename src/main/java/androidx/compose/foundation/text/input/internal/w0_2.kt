package androidx.compose.foundation.text.input.internal

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.renvozo.picchi.business.onboarding.SurveyGrid

// Several lambdas merged into one class; a selects the body, b and c are the captured values.
class w0_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            else -> {
                val list = b as List<*>
                val state = c as MutableState<*>
                val scope = value as LazyGridScope
                // There is one item per list element. The two nulls leave key and span at their
                // defaults, so items are keyed by position and each takes one cell.
                scope.items(
                    list.size,
                    null,
                    null,
                    SurveyGrid.ListItemAccessor(list),
                    composableLambdaInstance(-1942245546, true, SurveyGrid.SurveyCardItem(list, state))
                        as @Composable LazyGridItemScope.(Int) -> Unit,
                )
                Unit
            }
        }
    }
}
