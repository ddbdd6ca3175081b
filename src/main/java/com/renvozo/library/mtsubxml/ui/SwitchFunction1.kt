/*
 * Packs four one-argument functions into one class, picked by the id passed to the constructor: 0
 * derives a level from a product list item, 1 calls a string callback with "project", 2 passes a
 * builder to two static calls in turn, and any other id builds a saved-state view model from
 * creation extras. Each branch casts its argument without checking, so an argument of the wrong
 * type throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.picchi.foundation.db.ColumnFunction
import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2
import viewmodels.StateViewModels

/** Several one-argument functions in one class, chosen by [id]. */
class SwitchFunction1(private val id: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (id) {
            0 -> {
                val data = arg as ProductListData.ListData
                // The commodity level wins when set, else a positive member type, else -1
                var level = -1L
                // E.g. a commodity level of 0 gives 0; no commodity with member_type 3 gives 3; no
                // commodity and member_type 0 gives -1.
                if ((data.sub_commodity_bo?.level?.toLong() ?: -1L) >= 0L) {
                    level = data.sub_commodity_bo!!.level.toLong()
                } else if (data.member_type > 0) {
                    level = data.member_type.toLong()
                }
                level
            }

            1 -> {
                val emit = arg as (String) -> Any?
                emit("project")
                Unit
            }

            2 -> {
                val builder = arg as k_2.d_2
                k_2.d_2.t(builder)
                l_2.c(builder, "", ColumnFunction(1))
                Unit
            }

            else -> {
                val extras = arg as CreationExtras
                // The saved-state handle is created from the given extras and passed to the new
                // view model.
                StateViewModels.SavedStateViewModel(extras.createSavedStateHandle())
            }
        }
    }
}
