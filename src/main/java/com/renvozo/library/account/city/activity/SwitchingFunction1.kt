/*
 * Runs one of three one-argument actions picked by kind: 0 forwards a place list to
 * AccountSdkChooseCityActivity.onPlaceListLoaded, 1 sets target as the content description on a
 * Compose semantics receiver, and any other value calls g on p0 with index 0 and the id of a
 * SelectByIdQuery. Both target and p0 are cast per branch, so wrong types throw
 * ClassCastException.
 */
package com.renvozo.library.account.city.activity

import O0.e_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.picchi.foundation.db.PhotoInfoQueries

/**
 * One-argument function object whose behaviour is chosen by [kind].
 */
class SwitchingFunction1(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Only the List part of the List<AccountSdkPlace> cast is checked at runtime, so wrong element
     * types fail later, when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        var res: Any? = null
        when(kind) {
            0 -> {
                res = AccountSdkChooseCityActivity.onPlaceListLoaded(
                    target as AccountSdkChooseCityActivity,
                    p0 as List<AccountSdkPlace>
                )
            }
            1 -> {
                val receiver = p0 as SemanticsPropertyReceiver
                receiver.contentDescription = target as String
                res = Unit
            }
            else -> {
                val query = target as PhotoInfoQueries.SelectByIdQuery
                (p0 as e_2).g(0, query.id)
                res = Unit
            }
        }
        return res
    }
}
