/*
 * Builds the home screen from HomeViewModel's UI state: a cropped background image, the spotlight
 * view, a top navigation bar, and the LoRA switch dialog and two bottom sheets drawn above them.
 * homeViewContainer collects the state once and derives from it the carousel selections and
 * whether the LoRA switch is offered. Taps go back to HomeViewModel as intents or method calls, or
 * go out through MainEventViewModel as navigation targets. The Box children are listed in drawing
 * order, so each one sits above the ones before it.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.foundation.util.AnalyticsUtil
import agent.action.NavigationTarget
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import app.home.state.HomeCreatorDnaState
import app.home.state.HomeUiEvent
import app.home.state.mapLoraState
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.lora.view.dialog.LoraSwitchAlertDialog
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.components.PicchiBottomSheet
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
public fun homeBackgroundLayer(modifier: Modifier = Modifier, imageRes: Int): Unit {
    // The theme's primary white fills the area and shows behind the image until the image is
    // drawn.
    val colors = PicchiTheme.colors
    // The resource id is passed boxed as the Coil model, so it loads as an Android resource and is
    // cropped to fill the whole area.
    Box(
        modifier = Modifier.fillMaxSize().background(colors.backgroundPrimaryWhite),
        contentAlignment = Alignment.TopStart,
        content = { AsyncImage(
            model = Integer.valueOf(imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        ) }
    )
}

/**
 * onMenuClick is always called with null here, both from the sidebar button and from a processing
 * notice.
 */
@Composable
public fun homeViewContainer(
    onMenuClick: (String?) -> Unit,
    eventViewModel: MainEventViewModel,
    viewModel: HomeViewModel,
    innerPadding: PaddingValues,
    modifier: Modifier = Modifier
): Unit {
    // The delegated read picks up the newest emission, so every new state from uiStateFlow
    // recomposes this whole tree.
    val uiState by viewModel.uiStateFlow.collectAsState()
    // The home view model sends its navigation through the main event view model.
    LaunchedEffect(eventViewModel) {
        // Keyed on the event view model, the binding runs once per instance; a new instance
        // cancels the old coroutine and binds again.
        bindMainEventViewModel(viewModel, eventViewModel)
    }
    // loraData can be null; mapLoraState turns it into the entry type the spotlight view shows.
    val loraData = uiState.homeLoraData
    val loraState = mapLoraState(loraData)
    // The switch needs an enabled LoRA state and more than one valid LoRA.
    val loraSwitchAvailable = loraState is HomeCreatorDnaState.Enable &&
        (loraData?.validLoraList?.size ?: 0) > 1
    // The rotating input hint: the recommended item at the carousel index (wrapped), none when
    // the list is empty.
    val promptTexts = uiState.homeRecommendedItems.map { it.text }
    // Math.floorMod keeps the index within 0 until size even when the index is negative or has
    // grown past the end. With 3 items, index 7 gives 1 and index -1 gives 2. ifEmpty turns an
    // empty list into null, so the modulo never runs with size 0.
    val homeRecommendedPromptText = promptTexts.ifEmpty { null }?.let {
        // The result is the same item that the next statement picks, but taken as its text only.
        it[Math.floorMod(uiState.homeRecommendedCarouselIndex, it.size)]
    }
    // rotating_input_exp for each recommended input the carousel shows.
    val homeRecommendedItem = uiState.homeRecommendedItems.ifEmpty { null }?.let { it[Math.floorMod(uiState.homeRecommendedCarouselIndex, it.size)] }
    // Keying on the id logs again only when the shown item changes, not on every recomposition.
    // The effect also runs with null once the list becomes empty.
    LaunchedEffect(homeRecommendedItem?.id) { logRotatingInputExposure(homeRecommendedItem) }
    // The marketing entry is picked the same wrapped way from its own carousel index. It is null
    // when there are no entries.
    val activeMarketingEntry = uiState.homeMarketingEntries.ifEmpty { null }?.let {
        it[Math.floorMod(uiState.homeMarketingEntryCarouselIndex, it.size)]
    }
    // A project named by a notify banner opens in the editor.
    val openProject: (String) -> Unit = { projectId ->
        eventViewModel.dispatchEvent(
            NavigationTarget.NavigateToSolraTro(projectId, AgentEnterFromType.NOTIFICATION, -1)
        )
    }
    // Children are drawn in this order: background, spotlight view, top bar, switch dialog,
    // training sheet and reply sheet.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
        content = {
        // Drawable resource ids of the spotlight and the default background
        homeBackgroundLayer(
            imageRes = if (uiState.useSpotlightHomeLayout) R.drawable.home_spotlight_background else R.drawable.home_default_background
        )
        // The spotlight layout (HomeUIState.useSpotlightHomeLayout is never switched off; the
        // classic layout of HomeViewComposables.kt has no state to show yet).
        HomeSpotlightView(
            spotlightCards = uiState.spotlightHomeCards,
            supplementValue = uiState.spotlightSeeHowText,
            loraData = loraData,
            loraEntryType = loraState,
            hasLoraSwitch = loraSwitchAvailable,
            onShowSupplement = { eventViewModel.dispatchEvent(NavigationTarget.NavigateToInspirations()) },
            inputHint = homeRecommendedPromptText,
            inputTags = promptTexts,
            onInputTap = { viewModel.handleIntent(HomeUiEvent.FakeDialogTapped()) },
            onIntroCardTap = { viewModel.handleIntent(HomeUiEvent.IntroCardTapped()) },
            onSpotlightCardTap = { card -> viewModel.handleIntent(HomeUiEvent.SpotlightCardTapped(card)) },
            onLoraPromoTap = { viewModel.onLoraEntryTapped() },
            onLoraSwitchClick = { viewModel.onLoraCarouselTapped() },
            isLoraSubscribed = SubscriptionRepo.isVipEffective(),
        )
        HomeTopNavBar(
            isPaywallShowing = false,
            homeMarketingEntryInfo = activeMarketingEntry,
            onMenuClick = {
                AnalyticsUtil.trackEventWithParams("picchi_sidebar_click", mapOf("page_name" to "首页"))
                onMenuClick(null)
            },
            onMarketingEntryClick = { viewModel.onHomeMarketingEntrySwitcherTapped() },
            onCloseClick = { },
            onNotifySuccessOrFailClick = openProject,
            onNotifyProcessingClick = { onMenuClick(null) },
            onNotifyProjectExpiringClick = openProject,
        )
        if (uiState.showLoraSwitchAlert) {
            // The dialog is composed only while showLoraSwitchAlert is true. With no LoRA data it
            // gets an empty list.
            LoraSwitchAlertDialog(
                items = loraData?.validLoraList ?: emptyList(),
                taskId = uiState.loraSwitchTaskId,
                onUse = { item -> viewModel.handleIntent(HomeUiEvent.UseLoraFromSwitch(item)) },
                onDismiss = { viewModel.dismissLoraSwitchAlert() },
            )
        }
        // The LoRA training result (LoraBottomSheetState), shown from the home popup sequence.
        val loraBottomSheetState = uiState.loraBottomSheetState
        PicchiBottomSheet(
            visible = loraBottomSheetState.showLoraBottomSheet,
            onDismiss = { viewModel.dismissLoraBottomSheet() },
            modifier = Modifier.testTag(tag = "home_lora_notification_sheet"),
            dismissible = false,
            testTag = "home_lora_notification_scrim",
        ) {
            // Retry hides the sheet first and then opens LoRA creation with the task id read from
            // the state at this composition.
            LoraNotificationBottomView(
                type = loraBottomSheetState.bottomSheetLoraType,
                imageUrl = loraBottomSheetState.bottomSheetAvatarPath,
                onRetryClick = {
                    viewModel.dismissLoraBottomSheet()
                    eventViewModel.dispatchEvent(NavigationTarget.OpenLoraCreation(retryTaskId = loraBottomSheetState.taskId))
                },
                onDismiss = { viewModel.dismissLoraBottomSheet() },
                viewModel = eventViewModel,
                testTag = "home_lora_notification",
            )
        }
        // The answer to the user's appeal (showHomeLoraReplyPopupIfNeeded), from the home popup sequence:
        // its button opens the LoRA creation page.
        val loraReply = uiState.loraReplyPopupSheet
        PicchiBottomSheet(visible = loraReply.visible, onDismiss = { viewModel.resetLoraReplyPopup() }, testTag = "home_lora_reply_scrim") {
            // The arguments are text, modifier, color and font size in that order, so only the
            // title is set to 18 sp.
            Text(stringResource(R.string.lora_appeal_reply_title), Modifier.padding(20.dp), PicchiTheme.colors.contentPrimary, 18.sp)
            // The reply text keeps the default font size and only horizontal padding, so it sits
            // right under the title's padded block.
            Text(loraReply.reply, Modifier.padding(horizontal = 20.dp), PicchiTheme.colors.contentPrimary)
            // The button calls only onAppealReplyClick. The sheet hides again only if that call
            // changes loraReplyPopupSheet, because resetLoraReplyPopup runs only on dismiss.
            TextButton({ viewModel.onAppealReplyClick() }, Modifier.align(Alignment.End).padding(12.dp).testTag("home_lora_reply_action")) {
                Text(stringResource(R.string.lora_ok))
            }
        }
        })
}
