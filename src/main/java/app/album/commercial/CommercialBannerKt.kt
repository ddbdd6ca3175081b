/*
 * Renders the commercial quota banners as Compose rows. CommercialPreviewBanner and
 * CommercialSelectionBanner both lay out a CommercialBadge, then CommercialCopy. The selection
 * variant also adds a clickable upgrade label and an arrow icon. Both banners take their colours
 * and badge artwork from state.kind. CommercialCopy turns the same kind, plus state.quotaLimit,
 * into one line of localized text. In small mode that text measures itself against the space the
 * row leaves it and drops to a smaller font when it would not fit.
 */
package app.album.commercial

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.model.CommercialBannerKind
import app.album.mode.CommercialBannerUIState
import com.renvozo.picchi.foundation.ext.debouncedClickableWithTag

/**
 * Compact, non-clickable variant. PLUS_MORE and LIMIT_ONLY get the dark badge, while the copy is
 * white for every kind.
 */
@Composable
fun CommercialPreviewBanner(
    state: CommercialBannerUIState,
    modifier: Modifier = Modifier,
    isCentered: Boolean = false,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = if (isCentered) Arrangement.Center else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CommercialBadge(
            isDark = state.kind == CommercialBannerKind.PLUS_MORE || state.kind == CommercialBannerKind.LIMIT_ONLY,
            isSmall = true
        )
        Spacer(modifier = Modifier.width(8.dp))
        // With fill = !isCentered, a centered copy takes only its own width, capped by the
        // remaining space, so Arrangement.Center can center badge and text together. Otherwise the
        // copy stretches over the rest of the row.
        CommercialCopy(
            state = state,
            textColor = Color.White,
            modifier = Modifier.weight(1f, fill = !isCentered),
            isSmall = true
        )
    }
}

/**
 * Full-width clickable variant. Unlike the preview banner, only PLUS_MORE switches to dark styling
 * here, meaning a white badge, copy, label and icon tint. LIMIT_ONLY uses the light styling.
 */
@Composable
fun CommercialSelectionBanner(
    state: CommercialBannerUIState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isPlusKind = state.kind == CommercialBannerKind.PLUS_MORE
    // The clickable modifier comes before padding, so the padded area around the content also
    // receives taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .debouncedClickableWithTag("album_commercial_banner", onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CommercialBadge(isDark = isPlusKind)
        Spacer(modifier = Modifier.width(8.dp))
        CommercialCopy(
            state = state,
            textColor = if (isPlusKind) Color.White else Color(0xFF161617),
            modifier = Modifier.weight(1f),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.str_common_upgrade),
            color = if (isPlusKind) Color.White else Color.Black,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.width(1.dp))
        Image(
            painter = painterResource(id = R.drawable.ic_vipcenter_enter),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            colorFilter = ColorFilter.tint(if (isPlusKind) Color.White else Color.Black)
        )
    }
}

/**
 * The when has no else branch, so it must cover every CommercialBannerKind. Adding a kind
 * therefore requires a string here. Three of the kinds format quotaLimit as text into their
 * string.
 */
@Composable
fun CommercialCopy(
    state: CommercialBannerUIState,
    textColor: Color,
    modifier: Modifier,
    isSmall: Boolean = false
) {
    val text = when (state.kind) {
        CommercialBannerKind.FREE_BATCH -> stringResource(R.string.str_pro_free_limit_batch_tips)
        CommercialBannerKind.FREE_MORE -> stringResource(R.string.str_pro_free_limit_result, state.quotaLimit.toString())
        CommercialBannerKind.PLUS_MORE -> stringResource(R.string.str_pro_plus_limit_result, state.quotaLimit.toString())
        CommercialBannerKind.LIMIT_ONLY -> stringResource(R.string.str_pro_plus_max_limit_result, state.quotaLimit.toString())
    }
    // isSmall changes only how the same string is drawn. The non-small path applies the modifier
    // directly to the Text and sets a 16sp line height.
    if (isSmall) {
        val textMeasurer = rememberTextMeasurer()
        val textStyle = LocalTextStyle.current.copy(fontSize = 12.sp)
        // Single-line width of the copy at the regular 12sp size
        val textWidth = remember(text, textStyle, textMeasurer) {
            textMeasurer.measure(text, style = textStyle, softWrap = false, maxLines = 1).size.width
        }
        // Because of the weight, maxWidth is the pixel width left after the badge and spacer, the
        // same unit as textWidth. For example, copy measuring 300px against 240px falls to 8sp,
        // where it is roughly 200px. If it is still too wide, it ellipsizes.
        BoxWithConstraints(modifier = modifier) {
            // The choice uses the 12sp single-line width: when it fits the available width the copy
            // renders at 12sp, otherwise at 8sp. Both paths stay on one line and ellipsize.
            if (textWidth <= constraints.maxWidth) {
                Text(
                    text = text,
                    color = textColor,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            } else {
                Text(
                    text = text,
                    color = textColor,
                    fontSize = 8.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    } else {
        Text(
            text = text,
            modifier = modifier,
            color = textColor,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Top-level brushes, built once when the file's class initializes. warmGradient has three colour
 * stops.
 */
val warmGradient =
    Brush.horizontalGradient(listOf(Color(0xFFF5DCFF), Color(0xFFFFE5DB), Color(0xFFDBFDFF)))

/**
 * Two stops, given as float RGB channels rather than packed hex values.
 */
val brownGradient =
    Brush.horizontalGradient(
        listOf(
            Color(red = 0.35f, green = 0.19078432f, blue = 0.11666667f),
            Color(red = 0.35f, green = 0.3143137f, blue = 0.27313724f)
        )
    )

/**
 * isDark takes priority: it selects the white icon whatever isSmall is. Only light badges differ
 * between small and full size, and the displayed size is 20dp either way.
 */
@Composable
fun CommercialBadge(isDark: Boolean, isSmall: Boolean = false) {
    Image(
        painter = painterResource(
            id = if (isDark) {
                R.drawable.vip_dis_ic_white_yes
            } else if (isSmall) {
                R.drawable.vip_dis_ic_black_yes
            } else {
                R.drawable.photosdk_icon_vip_yes
            }
        ),
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
}
