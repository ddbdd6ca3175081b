/*
 * Runs one of four single-argument callbacks chosen by mode and casts both target and param to the
 * types that mode needs; a mismatch throws ClassCastException.
 */
package app.ui.actions

import androidx.compose.material3.SliderDefaults
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.boundsInRoot
import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.picchi.foundation.db.PhotoInfoQueries
import sql.SqlStatement

/**
 * 按 mode 分派的单参数回调，target 为该回调所需的对象。
 */
class FunctionAdapter2(
    @JvmField
    val target: Any,
    @JvmField
    val mode: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        when (mode) {
            // Mode 0 hands the target the element's bounds in root coordinates, computed from the
            // layout coordinates.
            0 -> {
                (target as (Rect) -> Unit).invoke((param as LayoutCoordinates).boundsInRoot())
                return Unit
            }

            1 -> {return SliderDefaults.o(target as Placeable, param as Placeable.PlacementScope)}

            2 -> {return AccountSdkChooseCityActivity.onPlaceSelected(target as AccountSdkChooseCityActivity, param as AccountSdkPlace)}

            else -> {
                // Binds each photo id as a string at its index from forEachIndexed, starting at 0;
                // for example, ids ["a", "b"] give bindString(0, "a") and then bindString(1, "b").
                val target = target as PhotoInfoQueries.SelectByIdsQuery
                (param as SqlStatement).apply {
                    target.photoIds.forEachIndexed { index, s ->
                        bindString(index, s)
                    }
                }
                return Unit
            }
        }
    }
}
