package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import coil3.compose.AsyncImage
import com.renvozo.picchi.business.common.createmedia.createMediaTypeBottomSheet
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.lora.view.dialog.loraSwitchAlertDialog
import com.renvozo.picchi.business.main.home.HomeCardV2Item
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.foundation.components.PicchiBottomSheet
import com.renvozo.picchi.foundation.http.helper.LivePhotoConfig
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.style.PicchiTheme
import homestate.HomeLoraState
import homestate.resolveLoraState
import homestate.wrapIndex
import kotlinx.coroutines.delay

@Composable
public fun homeBackgroundLayer(modifier: Modifier = Modifier, imageRes: Int): Unit {
    val colors = PicchiTheme.colors
    Box(
        modifier = Modifier.fillMaxSize().background(colors.background),
        contentAlignment = Alignment.TopStart,
        content = { AsyncImage(
            model = Integer.valueOf(imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        ) }
    )
}

@Composable
public fun homeViewContainer(
    onMenuClick: (String?) -> Unit,
    eventViewModel: MainEventViewModel,
    viewModel: HomeViewModel,
    innerPadding: PaddingValues,
    modifier: Modifier = Modifier
): Unit {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val showReplyPopup = remember { mutableStateOf(false) }
    val pendingCard = remember { mutableStateOf<HomeCardV2Item?>(null) }
    val replyConfig by LivePhotoConfig.configState.collectAsState()
    val isReplyConfigReady = replyConfig.enabled
    // The popup needs both the local flag and an enabled reply config. The flag stays set, so a
    // popup requested before the config is enabled appears once it becomes enabled.
    val canShowReplyPopup = showReplyPopup.value && isReplyConfigReady
    LaunchedEffect(Unit) {
        // The pending widget launch is read and cleared in one call, so it raises the popup at
        // most once. Later recompositions do not raise it again.
        if (WidgetLaunchIntent.getAndClearPendingLaunch(context)) {
            // If this composable leaves composition within these 500 ms, the coroutine is
            // cancelled and the popup is never raised.
            delay(500L)
            showReplyPopup.value = true
        }
    }
    // Collection restarts only when a different event view model instance is passed.
    LaunchedEffect(eventViewModel) {
        eventViewModel.homeSpotlightTag.collect { tag ->
            viewModel.acceptHomeSpotlightTag(tag)
        }
    }
    // Children stack in call order, so the nav bar, dialog and sheets draw above the background
    // and main view.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
        content = {
        // Drawable resource ids of the spotlight and the default background
        homeBackgroundLayer(
            imageRes = if (uiState.useSpotlightHomeLayout) 2131231057 else 2131231059
        )
        val loraState = resolveLoraState(uiState.homeLoraData)
        val loraSwitchAvailable = if (loraState is HomeLoraState.Ready) {
            (uiState.homeLoraData?.validLoraList?.size ?: 0) > 1
        } else {
            false
        }
        val texts = uiState.recommendedPrompts.map { it.text }
        val currentPrompt = uiState.recommendedPrompts.ifEmpty { null }?.let {
            // The empty list is turned into null first, so wrapIndex is only called with a
            // non-zero size and no prompts yields a null current prompt.
            it[wrapIndex(it.size, uiState.recommendedPromptIndex)]
        }
        LaunchedEffect(currentPrompt?.id, uiState.recommendedPromptIndex) {
            if (currentPrompt != null) {
                reportRecommendedPromptExposure(currentPrompt)
            }
        }
        val homeRecommendedPromptText = texts.ifEmpty { null }?.let {
            // getOrNull returns null rather than throwing if the wrapped index falls outside the
            // text list.
            it.getOrNull(wrapIndex(it.size, uiState.recommendedPromptIndex))
        }
        val activeMarketingEntry = uiState.marketingEntries.ifEmpty { null }?.let {
            it[wrapIndex(it.size, uiState.marketingEntryIndex)]
        }
        if (uiState.useSpotlightHomeLayout) {
            HomeSpotlightView(
                cards = uiState.spotlightHomeCards,
                spotlightSeeHowText = uiState.spotlightSeeHowText,
                loraData = uiState.homeLoraData,
                loraState = loraState,
                loraSwitchAvailable = loraSwitchAvailable,
                spotlightMediaAction = { eventViewModel.openSpotlightMedia() },
                homeRecommendedPromptText = homeRecommendedPromptText,
                homeRecommendedPromptSuggestions = texts,
                spotlightPrimaryTagAction = { viewModel.clearSpotlightTag() },
                spotlightGalleryAction = { viewModel.openGallery() },
                spotlightCardClickHandler = { card ->
                    showReplyPopup.value = false
                    if (viewModel.needsCreateMediaType(card)) {
                        // A stored card opens the create-media-type sheet. Image or video sends
                        // the card on and then clears it. Dismissing clears it with no action.
                        pendingCard.value = card
                    } else {
                        viewModel.onSpotlightCardClick(card)
                    }
                },
                onRefreshCard = { viewModel.refreshCards() },
                onSearchClick = { viewModel.onSearchClick() },
                showReplyPopup = canShowReplyPopup
            )
        } else {
            HomeView(
                bubbleItems = uiState.bubbleItems,
                openAlbum = { eventViewModel.openAlbum() },
                openCamera = { source -> viewModel.openCamera(source) },
                homeRecommendedPromptText = homeRecommendedPromptText,
                homeRecommendedPromptSuggestions = texts,
                openAlbumOrCamera = { viewModel.openAlbumOrCamera() },
                openCharacterReplace = { viewModel.openCharacterReplace() },
                loraState = loraState,
                loraSwitchAvailable = loraSwitchAvailable,
                onOpenLoraSwitchDetail = {
                    if (loraSwitchAvailable) {
                        // With more than one lora the chooser dialog opens; otherwise the detail
                        // opens.
                        viewModel.showLoraSwitchAlert()
                    } else {
                        viewModel.openLoraDetail()
                    }
                },
                onClearLoraCard = { viewModel.clearLoraCard() }
            )
        }
        HomeTopNavBar(
            isSpotlightLayout = uiState.useSpotlightHomeLayout,
            activeMarketingEntry = activeMarketingEntry,
            onMenuClick = {
                viewModel.onMenuClick()
                onMenuClick(null)
            },
            onLoraClick = { viewModel.onLoraClick() },
            onResetMarketingEntryTimer = {},
            onMarketingEntryClick = { entry -> viewModel.onMarketingEntryClick(entry) },
            onProfileClick = { onMenuClick(null) },
            onOpenActivity = { target -> onMenuClick(target) }
        )
        if (uiState.showLoraSwitchAlert) {
            val loraElement = uiState.homeLoraData?.validLoraList
            // A null list is passed to the dialog as an empty list.
            val loraList = loraElement ?: emptyList()
            loraSwitchAlertDialog(
                loraList = loraList,
                taskId = uiState.loraSwitchTaskId,
                onLoraSelected = { lora -> viewModel.switchLora(lora) },
                onDismiss = { viewModel.dismissLoraSwitchAlert() }
            )
        }
        val sheetState = uiState.loraReplyPopupState
        LaunchedEffect(sheetState.visible, sheetState.taskId) {
            // The effect also restarts when the sheet becomes hidden. It does nothing in that
            // case.
            if (!sheetState.visible) {
                return@LaunchedEffect
            }
            // A visible popup that cannot yet handle a paywall result adopts its own task id and
            // is marked as able to. A null or blank task id leaves both unchanged.
            if (!sheetState.canHandlePaywallResult) {
                val taskId = sheetState.taskId
                if (!taskId.isNullOrBlank()) {
                    viewModel.acceptLoraReplyPopupTaskId(taskId)
                    viewModel.acceptLoraReplyPopupCanHandlePaywallResult(true)
                }
            }
            // Runs on every visible start or task-id change, whether or not the adoption above
            // happened.
            viewModel.acceptLoraReplyPopup(sheetState.visible, sheetState.waitingToken)
        }
        if (sheetState.visible) {
            // The sheet is composed only while visible, so showSheet is constant. The notification
            // sheet below stays composed and follows its own visible flag instead.
            PicchiBottomSheet(
                showSheet = true,
                onDismiss = { viewModel.dismissLoraReplyPopup() },
                modifier = Modifier.testTag(tag = "home_lora_reply_sheet"),
                testTag = "home_lora_reply_scrim",
                content = {
                    val loraError = sheetState.loraError
                    if (!loraError.isNullOrBlank()) {
                        // A non-blank error replaces the generating page with a retry page. A
                        // missing task id is passed on as an empty string.
                        CreatorMuseRetryPage(loraError, onRetry = { viewModel.retryLoraReplyPopup() })
                    } else {
                        CreatorMuseGeneratingPage(
                            images = sheetState.loraInfo?.previewImages ?: emptyList(),
                            taskId = sheetState.loraInfo?.taskId ?: "",
                            scrollState = rememberScrollState(),
                            onDismiss = { viewModel.dismissLoraReplyPopup() },
                            onDeleteImage = { index -> viewModel.deleteLoraReplyPopupImageAt(index) }
                        )
                    }
                }
            )
        }
        val loraBottomSheetState = uiState.loraBottomSheetState
        PicchiBottomSheet(
            showSheet = loraBottomSheetState.visible,
            onDismiss = { viewModel.dismissLoraBottomSheet() },
            modifier = Modifier.testTag(tag = "home_lora_notification_sheet"),
            isCancelable = false,
            testTag = "home_lora_notification_scrim",
            content = {
                loraNotificationContent(
                    state = loraBottomSheetState,
                    eventViewModel = eventViewModel,
                    viewModel = viewModel,
                    innerPadding = innerPadding
                )
            }
        )
        createMediaTypeBottomSheet(
            showSheet = pendingCard.value != null,
            testTag = "home_creator_dna_create_media_type",
            loginTrigger = AppLoginTrigger.HOME_PAGE_CREATOR_DNA,
            onDismiss = { pendingCard.value = null },
            onSelectImage = {
                pendingCard.value?.let { card -> viewModel.openCreatorDnaImage(card) }
                pendingCard.value = null
            },
            onSelectVideo = {
                pendingCard.value?.let { card -> viewModel.openCreatorDnaVideo(card) }
                pendingCard.value = null
            }
        ) })
}
