/*
 * Lays out a rounded white preview card for a creator profile, sized from the space its parent
 * allows. BoxWithConstraints supplies the maximum width and height, and fixed paddings plus an
 * estimated height for the text and button are subtracted from them. A 3:4 image is fitted into
 * what remains, and the card width follows the image. A scrollable column holds the image, the
 * name, the description and a use button that calls onUseClick, while a close button overlaid at
 * the top right calls onCloseClick. tag is appended to all four test tags.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import app.home.state.HomeCreatorDnaDisplay
import app.home.state.HomeCreatorDnaImageDisplay
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlin.ranges.coerceAtMost
import app.foundation.style.IconFontRes

@Composable
internal fun CreatorDnaPreviewContent(
    tag: String,
    profile: HomeCreatorDnaDisplay,
    profileHeader: HomeCreatorDnaImageDisplay,
    onUseClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    BoxWithConstraints {
        val density = LocalDensity.current
        val outerHorizontalPadding = 38.dp
        val headerHorizontalPadding = 24.dp
        val nameFontSize = 18.sp
        val nameLineHeightSp = 22.sp
        val bodyFontSize = 12.sp
        val bodyLineHeightSp = 17.sp
        val contentGap = 12.dp
        val outerVerticalPadding = 24.dp
        // Line heights are in sp, so they grow with the font scale; converting them to dp lets
        // them join the dp sums below.
        val nameLineHeight = with(density) { nameLineHeightSp.toDp() }
        val bodyLineHeight = with(density) { bodyLineHeightSp.toDp() }
        val useButtonHeight = 48.dp
        val contentTopPadding = 20.dp
        // 图片宽高比 3:4
        val imageAspectRatio = 0.75f
        // Estimated height below the image: at font scale 1 it is 20 + 46 + 22 + 12 + 2 × 17 =
        // 134dp, which allows one name line and two description lines.
        val textBlockHeight = contentTopPadding + 46.dp + nameLineHeight + contentGap + (bodyLineHeight * 2)
        // fixedContentHeight adds the gap and the button, 20 + 134 + 48 = 202dp; chromeHeight adds
        // the 24dp under the button for 226dp, all reserved before the image gets any height.
        val fixedContentHeight = contentTopPadding + textBlockHeight + useButtonHeight
        val chromeHeight = headerHorizontalPadding + fixedContentHeight
        // Every coerceAtLeast(1.dp) keeps a derived size positive when the paddings exceed what
        // the parent offers.
        val availableWidth = (this@BoxWithConstraints.maxWidth - outerHorizontalPadding * 2).coerceAtLeast(1.dp)
        // Parent height minus 24dp at top and bottom, capped at 86% of the parent height: for an
        // 800dp parent, 752dp is cut to 688dp.
        val availableHeight = (this@BoxWithConstraints.maxHeight - outerVerticalPadding * 2)
            .coerceAtMost(this@BoxWithConstraints.maxHeight * 0.86f)
            .coerceAtLeast(1.dp)
        val imageWidth = (availableWidth - headerHorizontalPadding * 2).coerceAtLeast(1.dp)
        val imageHeight = (availableHeight - chromeHeight).coerceAtLeast(1.dp)
        // The image fills the inner width unless the height left would make a 3:4 image taller
        // than that. For a 360 × 800dp parent, the width is 360 − 76 − 48 = 236dp and the height
        // is 688 − 226 = 462dp, whose 3:4 width is 346.5dp. So imageSize is 236dp and
        // imageAreaHeight is 236 / 0.75 ≈ 314.7dp.
        val imageSize = minOf(
            imageWidth,
            imageHeight * imageAspectRatio,
        )
        val imageAreaHeight = imageSize / imageAspectRatio
        // The image plus 24dp on each side, never wider than the available width; in the example
        // 236 + 48 = 284dp, exactly the limit.
        val panelWidth = (imageSize + headerHorizontalPadding * 2).coerceAtMost(availableWidth)
        // heightIn caps the card at availableHeight, and taller content scrolls inside the column
        // instead.
        Box(
            modifier = Modifier
                .width(panelWidth)
                .heightIn(max = availableHeight)
                .background(PicchiTheme.colors.backgroundPrimaryWhite, RoundedCornerShape(24.dp))
                .testTag("home_creator_dna_preview_content_$tag")
                .debouncedClickable(onClick = {})
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("home_creator_dna_preview_scroll_$tag")
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                HomeCreatorDnaRemoteImage(
                    profileHeader.url,
                    Modifier
                        .padding(top = 40.dp)
                        .size(
                            width = imageSize,
                            height = imageAreaHeight,
                        )
                        .clip(RoundedCornerShape(contentGap)),
                    null,
                    false,
                )
                // A single line, ending in an ellipsis when the name is too long.
                Text(
                    text = "@${profile.name}",
                    modifier = Modifier
                        .padding(top = contentTopPadding)
                        .padding(horizontal = headerHorizontalPadding),
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = nameFontSize,
                    fontWeight = FontWeight.Bold,
                    lineHeight = nameLineHeightSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Centred and cut at two lines, the two body lines counted in textBlockHeight.
                Text(
                    text = profile.desc,
                    modifier = Modifier
                        .padding(top = contentGap)
                        .padding(horizontal = headerHorizontalPadding),
                    color = PicchiTheme.colors.contentSecondary,
                    fontSize = bodyFontSize,
                    textAlign = TextAlign.Center,
                    lineHeight = bodyLineHeightSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // Its 20dp top padding and 48dp height are the values counted in
                // fixedContentHeight; the 24dp bottom padding is the extra in chromeHeight.
                CreatorDnaActionButton(
                    stringResource(com.renvozo.picchi.R.string.home_creator_use_cta),
                    PicchiTheme.colors.backgroundBrand,
                    PicchiTheme.colors.contentWhite,
                    onUseClick,
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = headerHorizontalPadding)
                        .padding(
                            top = contentTopPadding,
                            bottom = headerHorizontalPadding,
                        )
                        .testTag("home_creator_dna_preview_use_$tag"),
                    useButtonHeight,
                    16,
                    FontWeight.SemiBold,
                )
            }
            // Declared after the column, so it sits above it in the Box and stays in place while
            // the column scrolls beneath.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = contentGap, end = contentGap)
                    .size(headerHorizontalPadding)
                    .background(PicchiTheme.colors.backgroundSecondaryWhite, CircleShape)
                    .border(0.5.dp, PicchiTheme.colors.borderPrimary, CircleShape)
                    .testTag("home_creator_dna_preview_close_$tag")
                    .debouncedClickable(onClick = onCloseClick),
                contentAlignment = Alignment.Center,
            ) {
                IconFontRes(
                    R.string.icon_dialog_close,
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 16.sp,
                )
            }
        }
    }
}
