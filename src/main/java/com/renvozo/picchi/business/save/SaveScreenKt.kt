/*
 * Shows the screen that follows a save: the saved images, an optional list of recommended
 * features, and an edit-more button, with popups drawn on top. SaveScreen reads the images and
 * recommendations from the view model and picks a layout by image count: one image fitted to the
 * free space, or a stack of tilted cards. Two one-shot effects run on entry: the popup flow, which
 * can set the shared praise flag that AppReviewPrompt reads, and the live-photo check, which
 * decides whether edit-more opens a media-type sheet. The watermark decision is made once in
 * SaveScreen and passed down to every image view. SaveDiscountPopupView draws a bottom sheet with
 * a scrim, banner, description, action button and a confetti overlay.
 */
package com.renvozo.picchi.business.save

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.view.WindowInsets
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.testTag
import coil3.compose.AsyncImage
import coil3.compose.SubcomposeAsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.R
import com.renvozo.picchi.business.common.createmedia.CreateMediaTypeBottomSheet
import com.renvozo.picchi.business.save.viewmodel.SaveDiscountPopupData
import com.renvozo.picchi.business.save.viewmodel.SaveFeatureItem
import com.renvozo.picchi.business.save.viewmodel.SaveImageItem
import com.renvozo.picchi.business.save.viewmodel.SaveViewModel
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.AppReviewPrompt
import com.renvozo.picchi.business.save.SaveDiscountPopupManager
import titlebar.TitleBar
import app.deeplink.Destination
import com.renvozo.picchi.foundation.service.web.jsbridge.MainEventViewModelHolder

/**
 * Padding around the preview area in both layouts. It is applied inside the weighted Box, so the
 * image is measured against the space left after it.
 */
val screenPadding = 24.dp

@Composable
fun SingleImageView(
    item: SaveImageItem,
    showWatermark: Boolean,
    stackWidth: Dp,
    stackMaxHeight: Dp,
    modifier: Modifier = Modifier,
) {
    // Read only the image bounds to get its aspect ratio without decoding the bitmap
    val aspectRatio = remember(item.url) {
        // Any exception while reading the bounds falls back to a square ratio of 1, so a bad path
        // still gives a usable layout. For example, a 1080×1920 file gives 1080 / 1920 = 0.5625.
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(item.url, options)
            // If the file cannot be decoded, BitmapFactory leaves the out sizes unset (not
            // positive), so this check also catches a missing or unreadable path.
            if (options.outWidth > 0 && options.outHeight > 0) {

                options.outWidth.toFloat() / options.outHeight.toFloat()
            } else {
                1f
            }
        } catch (e: Exception) {
            1f
        }
    }

    // The image always takes the full available width, and only the height follows the ratio.
    val width = stackWidth
    val calculatedHeight = if (aspectRatio > 0) {
        width / aspectRatio
    } else {
        width

    }

    // The height is capped at the available height while the width stays the same. Example: 300dp
    // wide at ratio 0.5 gives 600dp; with a 500dp cap the box is 300×500, and ContentScale.Crop
    // trims the top and bottom of the image.
    val height = minOf(calculatedHeight, stackMaxHeight)

    Box(
        modifier = modifier
            .width(width)
            .height(height),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart

        ) {

            // Drawn before the image, so it shows through any transparent pixels of the loaded
            // picture.
            TransparentBackgroundView(
                modifier = Modifier.fillMaxSize()
            )

            // The model is the same path that was measured above; Coil loads it asynchronously, so
            // the box size is set before the pixels arrive.
            AsyncImage(
                model = item.url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(24.dp))
                    .shadow(12.dp, RoundedCornerShape(24.dp), spotColor = Color.Black.copy(alpha = 0.18f)),
                contentScale = ContentScale.Crop
            )


            // Placed after the image in the Box so it draws over the picture's bottom-start
            // corner.
            if (showWatermark) {
                WatermarkView(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 8.dp, bottom = 8.dp)
                )
            }
        }
    }
}


@Composable
fun StackedImageCard(
    item: SaveImageItem,
    rotation: Float,
    showWatermark: Boolean,
    modifier: Modifier = Modifier,
) {
    // The outer card size is fixed. The inner image box subtracts the padding on both sides, so
    // frame plus image stays 180×240. Example: 180 − 16 = 164dp wide and 240 − 16 = 224dp high.
    val cardWidth = 180.dp
    val cardHeight = 240.dp
    val padding = 8.dp


    // rotate comes first, so the shadow, the white frame and the padding all tilt together with
    // the image.
    Box(
        modifier = modifier
            .rotate(rotation)
            .shadow(10.dp, RoundedCornerShape(24.dp), spotColor = Color.Black.copy(alpha = 0.18f))
            .background(Color.White, RoundedCornerShape(24.dp))
            .padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .width(cardWidth - padding * 2)
                .height(cardHeight - padding * 2)
                .clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {

            TransparentBackgroundView(
                modifier = Modifier.fillMaxSize()
            )

            AsyncImage(
                model = item.url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )


            if (showWatermark) {
                // Counter-rotate so the watermark stays upright on a tilted card
                WatermarkView(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = padding, bottom = padding)
                        .rotate(-rotation)
                )
            }
        }
    }
}


/**
 * Needs at least two images. Box draws its children in order, so images[1] is drawn first and sits
 * behind images[0]. The ±30dp horizontal and ∓20dp vertical offsets spread the two cards
 * diagonally.
 */
@Composable
fun TwoImageStack(images: List<SaveImageItem>, showWatermark: Boolean) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {


        // The back card is tilted 4° and pushed up and right, so its edge shows past the front
        // card.
        StackedImageCard(
            item = images[1],
            rotation = 4f,
            showWatermark = showWatermark,
            modifier = Modifier.offset(x = 30.dp, y = (-20).dp)
        )


        StackedImageCard(
            item = images[0],
            rotation = 0f,
            showWatermark = showWatermark,
            modifier = Modifier.offset(x = (-30).dp, y = 20.dp)
        )
    }
}


/**
 * Needs at least two images. The draw order is images[0] at the back left, then the third card on
 * the right, then images[1] in front at the centre. Images past the third are not shown.
 */
@Composable
fun ThreeImageStack(images: List<SaveImageItem>, showWatermark: Boolean) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {


        StackedImageCard(
            item = images[0],
            rotation = -4f,
            showWatermark = showWatermark,
            modifier = Modifier.offset(x = (-50).dp, y = (-20).dp)
        )


        // With exactly two images this slot falls back to images[1], so that image appears twice:
        // once tilted on the right and once in front.
        StackedImageCard(
            item = if (images.size > 2) images[2] else images[1],
            rotation = 4f,
            showWatermark = showWatermark,
            modifier = Modifier.offset(x = 50.dp, y = 0.dp)
        )


        // Drawn last, so it is the front card, untilted and shifted 25dp down.
        StackedImageCard(
            item = images[1],
            rotation = 0f,
            showWatermark = showWatermark,
            modifier = Modifier.offset(y = 25.dp)
        )
    }
}

/**
 * Exactly two images use the two-card layout; any other count uses the three-card layout.
 * SaveScreen calls this only when there is more than one image.
 */
@Composable
fun MultiImageStackView(
    images: List<SaveImageItem>,
    showWatermark: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (images.size == 2) {
            TwoImageStack(images, showWatermark)
        } else {
            ThreeImageStack(images, showWatermark)
        }
    }
}

/**
 * FillBounds stretches the drawable to whatever size the caller gives. The 24dp clip matches the
 * rounded corners of the single-image view.
 */
@Composable
fun TransparentBackgroundView(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.save_ic_transparent_bg),
        contentDescription = null,
        modifier = modifier.clip(RoundedCornerShape(24.dp)),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Fixed 60×20dp box; the caller decides where it sits through the modifier.
 */
@Composable
fun WatermarkView(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .width(60.dp)
            .height(20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.save_ic_watermark),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Once shouldShow turns false, the function returns before loading the composition, so the
 * animation stays removed for as long as this composable stays in the composition.
 */
@Composable
fun ConfettiLottieView() {
    var shouldShow by remember { mutableStateOf(true) }
    if (!shouldShow) return
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.save_lottie_confetti))
    // With a single iteration, progress runs from 0 to 1 once and then stays at 1.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = 1
    )

    // Hide the animation once it has played through
    LaunchedEffect(progress) {
        // The effect restarts each time progress changes. Only the final value 1f clears the flag,
        // which removes the animation on the next recomposition.
        if (progress == 1f) {
            shouldShow = false
        }
    }

    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = Modifier.fillMaxSize()
    )
}

@SuppressLint("ContextCastToActivity")
@Composable
fun SaveScreen(
    viewModel: SaveViewModel,
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit,
    onEditMore: (Boolean) -> Unit,
    onItemClick: (SaveFeatureItem) -> Unit,
    contentPadding: PaddingValues,
) {
    val context = LocalContext.current
    // The layout branches on this list's size: one image, more than one, or empty. When it is
    // empty, only the background and the overlays are drawn.
    val images = viewModel._images.value


    // The same MutableState is passed to the popup flow and read through shouldShowAppReview. This
    // way, a value set by the flow reaches AppReviewPrompt, and the prompt's dismiss clears it.
    val showPraiseDialog = remember { mutableStateOf(false) }
    var shouldShowAppReview by showPraiseDialog
    // The page opens after a save: its popups (save discount, operational popup, rating prompt) run once.
    LaunchedEffect(Unit) {
        // An operational popup's link goes to the main screen's events, as a web page's links do.
        val onDeepLink: (Destination) -> Unit = { MainEventViewModelHolder.mainEventViewModel?.executeDeepLink(it) }
        // Keyed on Unit, so this runs once while the screen stays composed. It receives the images
        // list as it was on the first composition.
        saveScreenPopupFlow(viewModel, context, onDeepLink, images, showPraiseDialog)
    }

    // Starts false, so edit-more calls onEditMore(false) directly until checkLivePhotoSupport sets
    // the state to true.
    val livePhotoSupport = remember { mutableStateOf(false) }
    var isLivePhotoEnabledState by livePhotoSupport

    // Controls the media-type bottom sheet. Edit-more sets it to true, and the sheet's dismiss
    // callback sets it back to false.
    var showDialogState by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        checkLivePhotoSupport(context, livePhotoSupport)
    }

    // Let the user pick a media type first when live photos are available
    val onEditMoreClick: () -> Unit = {
        if (isLivePhotoEnabledState) {
            showDialogState = true
        } else {
            onEditMore(false)
        }
    }

    // Remembered without keys, so it is worked out once per composition. A settings change made
    // while this screen is open does not change it.
    val shouldShowWatermark = remember {
        RegionHelper.isChina() && (BuildConfig.HIDE_WATERMARK_SWITCH || SettingsRepo.isWatermarkEnabled())
    }

    BackHandler(onBack = onBackClick)

    Box(modifier = Modifier.fillMaxSize()) {
        // Background layer: a gray fill with a cropped full-screen image drawn over it, behind all
        // the content.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(PicchiTheme.colors.backgroundPrimaryGray)) {
            Image(
                painter = painterResource(id = R.drawable.save_full_screen_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }



        val mainContentModifier = Modifier
            .fillMaxSize()

        // Single-image layout: title bar, a weighted preview area, the optional recommendations,
        // and the edit-more button.
        if (images.size == 1) {
            Column(
                modifier = mainContentModifier.padding(contentPadding)

            ) {

                TitleBar(
                    title = stringResource(R.string.save_cat_title),
                    leftIconRes = R.string.ic_icon_back,
                    rightIconRes = R.string.ic_icon_home,
                    onBackClick = onBackClick,
                    onHomeClick = onHomeClick,
                    modifier = Modifier.fillMaxWidth()
                )


                // weight(1f) gives the preview all the height left over after the title, the
                // recommendations and the button, so the image shrinks as the other parts grow.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(screenPadding),
                    contentAlignment = Alignment.Center
                ) {

                    // The constraints passed on are already inside screenPadding, so on a
                    // 360dp-wide area the image gets 312dp of width.
                    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                        SingleImageView(
                            item = images[0],
                            showWatermark = shouldShowWatermark,
                            stackWidth = maxWidth,
                            stackMaxHeight = maxHeight,
                        )
                    }
                }


                // The whole section is skipped when there are no recommendations. In that case the
                // button column below adds 16dp of top padding instead.
                if (viewModel._recommendations.value.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 24.dp)
                    ) {
                        SaveFeaturesSection(
                            items = viewModel._recommendations.value,
                            onItemClick = onItemClick
                        )
                    }
                }


                // The bottom padding comes from bottomInsetHeight, which is worked out again on
                // each recomposition from the Activity's current window insets.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(
                            top = if (viewModel._recommendations.value.isEmpty()) 16.dp else 0.dp,
                            bottom = bottomInsetHeight(context)
                        )
                ) {
                    Button(
                        onClick = onEditMoreClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .testTag("save_edit_more"),
                        shape = RoundedCornerShape(48.dp), colors = ButtonDefaults.buttonColors(
                            containerColor = PicchiTheme.colors.backgroundBtnBlack
                        )
                    ) {
                        Text(text = stringResource(R.string.save_cat_title))
                    }
                }
            }
        } else if (images.size > 1) {
            // The multi-image layout matches the single-image one, except that the preview is the
            // card stack and is not sized by BoxWithConstraints.
            Column(
                modifier = mainContentModifier.padding(contentPadding),

                ) {

                TitleBar(
                    title = stringResource(R.string.save_cat_title),
                    leftIconRes = R.string.ic_icon_back,
                    rightIconRes = R.string.ic_icon_home,
                    onBackClick = onBackClick,
                    onHomeClick = onHomeClick,
                    modifier = Modifier.fillMaxWidth()
                )


                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(screenPadding),
                    contentAlignment = Alignment.Center
                ) {
                    MultiImageStackView(
                        images = images,
                        showWatermark = shouldShowWatermark
                    )
                }


                if (viewModel._recommendations.value.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 24.dp)
                    ) {
                        SaveFeaturesSection(
                            items = viewModel._recommendations.value,
                            onItemClick = onItemClick
                        )
                    }
                }


                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(
                            top = if (viewModel._recommendations.value.isEmpty()) 16.dp else 0.dp,
                            bottom = bottomInsetHeight(context)
                        )
                ) {
                    Button(
                        onClick = onEditMoreClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .testTag("save_edit_more"),
                        shape = RoundedCornerShape(48.dp), colors = ButtonDefaults.buttonColors(
                            containerColor = PicchiTheme.colors.backgroundBtnBlack
                        )
                    ) {
                        Text(text = stringResource(R.string.save_cat_title))
                    }
                }
            }
        }

        // Drawn after the main content inside the root Box, so the discount popup covers it. The
        // bottom inset comes from the padding the caller provides.
        SaveDiscountPopupManager.Content(
            bottomInset = contentPadding.calculateBottomPadding(),
            testTagPrefix = "save_page_discount",
        )

        // Dismissing the prompt clears the shared praise state, so it is not shown again on
        // recomposition.
        AppReviewPrompt(isPresented = shouldShowAppReview,
            onDismiss = { shouldShowAppReview = false })

        // Positional arguments: visibility, test tag, login trigger, dismiss, then two choice
        // callbacks. The first choice calls onEditMore(false) and the second calls
        // onEditMore(true). The choices themselves do not reset showDialogState here.
        CreateMediaTypeBottomSheet(
            showDialogState,
            "save_create_media_type",
            AppLoginTrigger.SAVE,
            { showDialogState = false },
            { onEditMore(false) },
            { onEditMore(true) },
        )
    }

}

@Composable
fun SaveFeaturesSection(
    items: List<SaveFeatureItem>,
    onItemClick: (SaveFeatureItem) -> Unit,
) {
    // The joined ids are used as the effect key, so the show event fires once per distinct
    // recommendation list rather than on every recomposition. Example: ids "a" and "b" give "a,b".
    val funcIds = items.joinToString(",") { it.id }
    LaunchedEffect(funcIds) {
        // SaveScreen only passes non-empty lists, but this check also keeps an empty list from
        // logging an event with a blank func_id.
        if (items.isNotEmpty()) {
            AnalyticsUtil.trackEventWithParams(
                "save_recommendation_show",
                hashMapOf("func_id" to funcIds)
            )
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(R.string.save_page_recommend_title),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = PicchiTheme.colors.contentSecondary
        )
        // Each card captures its own item, so a tap reports exactly the item that was shown.
        items.forEach { item ->
            SaveFeatureCardView(item = item, onClick = { onItemClick(item) })
        }
    }
}

@Composable
fun SaveFeatureCardView(
    item: SaveFeatureItem,
    onClick: () -> Unit,
) {
    // clickable comes after clip, so the touch ripple stays inside the rounded corners. It comes
    // before padding, so the whole card, padding included, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(4.dp, RoundedCornerShape(20.dp), spotColor = Color.Black.copy(alpha = 0.05f))
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .clickable { onClick() }
            .padding(start = 8.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = item.iconUrl,
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = item.title,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = PicchiTheme.colors.contentSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = item.subtitle,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                color = PicchiTheme.colors.contentQuaternary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth()
            )
        }
        IconFontRes(
            resId = R.string.ic_align_right, color = PicchiTheme.colors.backgroundQuinary,
            fontSize = 18.sp
        )
    }
}

/**
 * Full-screen overlay: a scrim covers everything, a sheet sits at the bottom, and confetti plays
 * above both. onAction and onClose are the only ways out, because taps on the scrim do nothing.
 */
@Composable
fun SaveDiscountPopupView(
    data: SaveDiscountPopupData,
    bottomInset: androidx.compose.ui.unit.Dp,
    testTagPrefix: String,
    onAction: () -> Unit,
    onClose: () -> Unit,
) {
    // Only the top corners are rounded, because the sheet sits flush against the bottom inset.
    val popupSheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
    Box(modifier = Modifier.fillMaxSize()) {
        // Scrim swallows taps so the content behind stays inactive
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(Color.Black.copy(alpha = 0.2f))
                .testTag("${testTagPrefix}_scrim")
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                )
        )
        // The bottom padding lifts the sheet above the inset. clip is applied before background,
        // so the sheet's color is drawn only inside the rounded shape.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = bottomInset)
                .clip(popupSheetShape)
                .background(Color(0xFFF7F8FA)),
        ) {
            Column {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(172.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.save_discount_popup_bg),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    val bannerModifier = Modifier
                        .fillMaxSize()
                        .padding(start = 24.dp, top = 48.dp, end = 24.dp, bottom = 20.dp)
                    // A blank URL gives a plain box in the sheet's color, so the 172dp header
                    // keeps its height and the layout does not shift.
                    if (data.bannerURL.isNotBlank()) {
                        SubcomposeAsyncImage(
                            model = data.bannerURL,
                            contentDescription = null,
                            modifier = bannerModifier,
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Box(
                            modifier = bannerModifier
                                .background(Color(0xFFF7F8FA))
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 34.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // A blank description is left out entirely, and the 24dp spacing then applies
                    // only between the children that remain.
                    if (data.descriptionText.isNotBlank()) {
                        Text(
                            text = data.descriptionText,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFF4B5054),

                        )
                    }
                    Button(
                        onClick = onAction,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .testTag("${testTagPrefix}_action"),
                        shape = RoundedCornerShape(48.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Black)
                    ) {
                        Text(data.buttonText)
                    }
                }
            }
            // This is a sibling after the Column in the same Box, so it draws on top of the banner
            // at the top-end corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(24.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFF2F5F9))
                    .testTag("${testTagPrefix}_close")
                    .clickable { onClose() },
                contentAlignment = Alignment.Center
            ) {
                IconFontRes(
                    resId = R.string.ic_icon_close,
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 11.sp
                )
            }
        }
        // The last child of the outer Box, so it draws above both the scrim and the sheet, across
        // the full popup area.
        ConfettiLottieView()
    }
}

// Smaller bottom spacing when the system bars already reserve a bottom inset
fun bottomInsetHeight(context: Context): androidx.compose.ui.unit.Dp {
    // Stays 0 when the context is not an Activity or when the decor view has no root insets yet.
    // Both cases give the larger 24dp spacing.
    var heightPx = 0
    if (context is Activity) {
        val decorView = context.window.decorView
        val insets = decorView.rootWindowInsets
        // On API 30 and above, the system-bar insets are read through WindowInsets.Type. Older
        // versions use the deprecated system-window bottom inset.
        heightPx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insets?.getInsets(WindowInsets.Type.systemBars())?.bottom ?: 0
        } else {
            @Suppress("DEPRECATION")
            insets?.systemWindowInsetBottom ?: 0
        }
    }
    // Only whether an inset exists matters, not its size. For example, a 48px navigation bar gives
    // 8dp, and so does a 126px one; no inset gives 24dp.
    return if (heightPx > 0) 8.dp else 24.dp
}
