/*
 * Function object whose behaviour is picked by kind, with target and argument cast to what each
 * branch needs.
 */
package com.renvozo.library.mtsubxml.ui

import O0.e_2
import app.home.state.HomeUiEvent
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.foundation.db.PictureAssetQueries

class RightsLookupFunction(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // Kind 0 returns show_rights of the first product in the presenter's list for the
            // given int, or 0 when the list is empty or the value is null.
            0 -> {
                (target as LanveBexDialogPresenter)
                    .getProductListsData(p1 as Int)
                    .product_list
                    .firstOrNull()
                    ?.show_rights
                    ?: 0
            }
            // Kind 1 sends a use-LoRA intent built from the snapshot to the home view model.
            1 -> {
                val viewModel = target as HomeViewModel
                val snapshot = p1 as LoraItemSnapshot
                viewModel.handleIntent(HomeUiEvent.UseLoraFromSwitch(snapshot))
                Unit
            }
            // Kind 2 is a predicate: true when the entry's source link has the request id held in
            // target.
            2 -> {
                val requestId = target as String
                val entry = p1 as MutableMap.MutableEntry<String?, PortraitDistinguishSession.SourceLink>
                entry.value.requestId == requestId
            }
            else -> {
                val query = target as PictureAssetQueries.SelectByFormat
                (p1 as e_2).g(0, query.format)
                Unit
            }
        }
}
