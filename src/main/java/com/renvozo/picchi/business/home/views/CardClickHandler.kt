/*
 * Routes a tapped home card by its deeplink. Creator DNA cards go to the view model's live photo
 * handler, or are held in pendingCard when both the gate state and the live photo config flag are
 * on. All other cards become a SpotlightCardTapped intent.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.home.HomeCardV2Item
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.LivePhotoConfig
import app.home.state.HomeUiEvent
import java.util.Locale

internal class CardClickHandler(
    private val viewModel: HomeViewModel,
    private val gateState: MutableState<Boolean>,
    private val pendingCard: MutableState<HomeCardV2Item?>
) : (HomeCardV2Item) -> Unit {
    override fun invoke(item: HomeCardV2Item) {
        // Lowercasing with Locale.ROOT makes the match ignore case the same way on every device
        // locale, so "X/Inspirations?Destination=Creator_DNA" still matches.
        val deeplink = item.deeplink.lowercase(Locale.ROOT)
        val isCreatorDnaCard =
            deeplink.contains("inspirations") && deeplink.contains("destination=creator_dna")
        if (isCreatorDnaCard) {
            if (gateState.value) {
                if (ConfigConvertHelper.getBooleanConfig(LivePhotoConfig.provider.configKey, "enabled", false)) {
                    // In this branch the view model is not called. The card only waits in
                    // pendingCard for whoever observes that state.
                    pendingCard.value = item
                } else {
                    viewModel.onCreatorDnaTapped(item, MediaType.LIVE_PHOTO)
                }
            } else {
                viewModel.onCreatorDnaTapped(item, MediaType.LIVE_PHOTO)
            }
        } else {
            viewModel.handleIntent(HomeUiEvent.SpotlightCardTapped(item))
        }
    }
}
