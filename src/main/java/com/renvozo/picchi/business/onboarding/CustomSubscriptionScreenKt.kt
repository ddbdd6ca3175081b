/*
 * Builds a full-screen subscription paywall in Jetpack Compose. A background image or looping
 * muted video fills the screen, a panel anchored to the bottom holds an optional promo image, the
 * price, a gradient purchase button and legal links, and a close button sits in the top-right
 * corner. The caller supplies every URL, text and click handler, and these composables only lay
 * them out and pass taps on. innerPadding is applied to the close button's top and the panel's
 * bottom so that both clear the system bars. bottomLinksSingleRow and bottomLinksThreePlusLastRow
 * are two alternative arrangements of the same three links.
 */
package com.renvozo.picchi.business.onboarding

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.LoopingMutedVideoFromUrl
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.foundation.style.IconFontRes

@Composable
fun customSubscriptionScreen(
    innerPadding: PaddingValues,
    backgroundUrl: String?,
    bottomImageUrl: String?,
    priceText: String,
    buttonText: String,
    onPurchase: () -> Unit,
    onSkip: () -> Unit,
    onTermsOfService: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onContactUs: () -> Unit
) {
    // The back handler is always enabled and does nothing, so the system back gesture has no
    // effect here; in this file the screen is dismissed only through onSkip on the close button.
    BackHandler(enabled = true, onBack = {})
    // Children of the Box draw in order, so the close button, declared last, sits above the
    // background and the bottom panel and stays tappable.
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF151316)),
        contentAlignment = Alignment.TopStart
    ) {
        backgroundView(url = backgroundUrl, modifier = Modifier.fillMaxSize())
        // Arrangement.Bottom pushes the panel to the bottom edge and leaves the background visible
        // in the space above it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            bottomGradientContent(
                innerPadding = innerPadding,
                bottomImageUrl = bottomImageUrl,
                priceText = priceText,
                buttonText = buttonText,
                onPurchase = onPurchase,
                onTermsOfService = onTermsOfService,
                onPrivacyPolicy = onPrivacyPolicy,
                onContactUs = onContactUs
            )
        }
        // The top inset is added to the fixed margin, so a 24dp status bar places the button 40dp
        // from the top.
        subscriptionCloseButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = 16.dp + innerPadding.calculateTopPadding(),
                    end = 16.dp
                ),
            onClick = onSkip
        )
    }
}

@Composable
fun backgroundView(url: String?, modifier: Modifier) {
    // A null or empty URL gives a plain box in the same colour as the screen backdrop, so nothing
    // is loaded.
    if (url.isNullOrEmpty()) {
        Box(modifier = modifier.background(Color(0xFF151316)))
        return
    }

    // Videos are detected by the file extension of the URL path
    val ext = Uri.parse(url).path
        .orEmpty()
        .substringAfterLast('.', "")
        .lowercase()
    val isVideo = ext == "mp4" || ext == "mov" || ext == "m4v"
    if (isVideo) {
        LoopingMutedVideoFromUrl(url, modifier)
        return
    }

    // ContentScale.Fit shows the whole image, letterboxed if the aspect ratios differ, and
    // clipToBounds keeps any drawing inside the modifier's bounds.
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier.clipToBounds(),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun bottomGradientContent(
    innerPadding: PaddingValues,
    bottomImageUrl: String?,
    priceText: String,
    buttonText: String,
    onPurchase: () -> Unit,
    onTermsOfService: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onContactUs: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The promo image is drawn only when its URL is present, and it has no background of its
        // own, so the screen background shows around it above the dark panel.
        if (!bottomImageUrl.isNullOrEmpty()) {
            AsyncImage(
                model = bottomImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 24.dp),
                contentScale = ContentScale.Fit
            )
        }

        // background comes before padding in the chain, so the dark colour also fills the padded
        // area. The bottom padding adds the inset, so a 34dp navigation bar gives 46dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color(0xFF151316)
                )
                .padding(horizontal = 24.dp)
                .padding(bottom = 12.dp + innerPadding.calculateBottomPadding())
            ,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With empty price text the Text is skipped entirely, so spacedBy adds no 12dp gap for
            // it and the button moves up.
            if (priceText.isNotEmpty()) {
                Text(
                    text = priceText,
                    color = Color(0xFFAEB7C2),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            purchaseButton(text = buttonText, onClick = onPurchase)
            bottomLinks(
                onTermsOfService = onTermsOfService,
                onPrivacyPolicy = onPrivacyPolicy,
                onContactUs = onContactUs
            )
        }
    }
}

@Composable
fun bottomLinks(
    onTermsOfService: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onContactUs: () -> Unit
) {
    // remember is keyed on the three callbacks, so the measure policy is rebuilt only when one of
    // the lambda instances changes; passing new lambdas on each recomposition rebuilds it every
    // time.
    SubcomposeLayout(
        modifier = Modifier.fillMaxWidth(),
        measurePolicy = remember(onTermsOfService, onPrivacyPolicy, onContactUs) {
            BottomLinksMeasurePolicy(
                onTermsOfService = onTermsOfService,
                onPrivacyPolicy = onPrivacyPolicy,
                onContactUs = onContactUs
            )
        }
    )
}

@Composable
fun bottomLinksSingleRow(
    onTermsOfService: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onContactUs: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The three links are laid out in one centred row with a divider between each pair.
        linkButton(stringResource(R.string.setting_terms_of_use), onTermsOfService)
        linkDivider()
        linkButton(stringResource(R.string.setting_privacy_policy), onPrivacyPolicy)
        linkDivider()
        linkButton(stringResource(R.string.setting_contact_us), onContactUs)
    }
}

@Composable
fun bottomLinksThreePlusLastRow(
    onTermsOfService: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    onContactUs: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Terms and Privacy share the first row, and Contact Us sits centred on its own row 8dp
        // below.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            linkButton(stringResource(R.string.setting_terms_of_use), onTermsOfService)
            linkDivider()
            linkButton(stringResource(R.string.setting_privacy_policy), onPrivacyPolicy)
        }
        linkButton(stringResource(R.string.setting_contact_us), onContactUs)
    }
}

/**
 * clickable is set on the Text itself, so the touch area is exactly the text bounds, which for
 * 10sp text is small.
 */
@Composable
fun linkButton(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier.clickable(onClick = onClick),
        color = Color(0xFF4B5054),
        fontSize = 10.sp
    )
}

/**
 * The three elements are emitted straight into the caller's layout, so they form a horizontal
 * separator only when placed inside a Row, as both link layouts do.
 */
@Composable
fun linkDivider() {
    // A 1dp by 14dp bar, with 6dp of space on each side.
    Spacer(modifier = Modifier.width(6.dp))
    Box(
        modifier = Modifier
            .width(1.dp)
            .height(14.dp)
            .background(Color(0xFF4B5054))
    )
    Spacer(modifier = Modifier.width(6.dp))
}

@Composable
fun purchaseButton(text: String, onClick: () -> Unit) {
    // With a 999dp radius the corners are capped at half the 56dp height, which gives a pill
    // shape. clip comes before background and clickable, so both the gradient and the press ripple
    // stay inside the pill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFFEDA5FF),
                        Color(0xFFFFD3BE),
                        Color(0xFFB2FBFF)
                    )
                )
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // An empty button text falls back to the literal "Continue".
        Text(
            text = text.ifEmpty { "Continue" },
            color = Color(0xFF161617),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
fun subscriptionCloseButton(onClick: () -> Unit, modifier: Modifier) {
    // The outer 44dp box is the touch target and the inner 24dp circle is the visible icon. The
    // caller's modifier is applied first, so its alignment and padding position the whole 44dp
    // box.
    Box(
        modifier = modifier
            .size(44.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(PicchiTheme.colors.backgroundSecondaryGray),
            contentAlignment = Alignment.Center
        ) {
            IconFontRes(
                resId = com.renvozo.picchi.icons.R.string.icon_cancel,
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 16.sp
            )
        }
    }
}
