/*
 * Renders the home feed of makeup artists as a vertical list of cards, each holding a horizontally
 * scrolling row of look cards, and reports each look the first time it comes on screen. Visibility
 * is tracked at two levels that meet in one place. Each artist row sends the ids of its laid-out
 * looks up through onVisibleLookIdsChange into a shared map. The outer list records which artists
 * have their look row inside the viewport. An effect intersects the two and calls onLookExposure
 * only for looks that were not already exposed. The detail overlay reuses the same header and look
 * card on a dimmed mask.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.makeup.model.HomeMakeupCoverOrientation
import com.renvozo.picchi.foundation.ext.clickableNoRipple
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import weldarex.HomeCoverImage
import weldarex.HomeMakeupArtistDisplay
import weldarex.HomeMakeupLookDisplay
import weldarex.InspirationSource
import weldarex.MakeupInspirationsState
import pridalin.MakeupBoundedRemoteImage

/**
 * Shared by the artist cards in the list and the detail panel, so both have the same rounded
 * outline.
 */
internal val CardShape = RoundedCornerShape(24.dp)

@Composable
fun HomeMakeupListView(state: MakeupInspirationsState, pageInset: Dp, isVisible: Boolean, onCoverTap: (HomeMakeupLookDisplay) -> Unit, onApplyTap: (HomeMakeupLookDisplay) -> Unit, onLookExposure: (HomeMakeupLookDisplay) -> Unit, modifier: Modifier) {
    // Must equal the fixed 191.33333 dp height of HomeMakeupLookCard. The viewport test below uses
    // it to find where the look row starts.
    val lookCardHeightPx = with(LocalDensity.current) { 191.33333f.dp.roundToPx() }
    // Mirrors the 16 dp vertical padding of the artist card Column. Subtracting it from an item's
    // bottom edge gives the bottom of the look row, not the bottom of the card.
    val artistCardVerticalPaddingPx = with(LocalDensity.current) { 16.dp.roundToPx() }
    // Written only by the snapshotFlow collector inside the key block. It holds the artists whose
    // look row overlaps the viewport.
    var visibleArtistIds by remember {
        mutableStateOf(emptySet<String>())
    }
    // Filled by each row's callback and keyed by artist id. Entries are never removed, but stale
    // ones are ignored because the effect below reads only artists in visibleArtistIds.
    val visibleLookIdsByArtist = remember {
        mutableStateMapOf<String, Set<String>>()
    }
    // The exposure set from the previous effect run. It lets the effect report only looks that
    // newly appear.
    var lastVisibleLookIds by remember {
        mutableStateOf(emptySet<String>())
    }
    // The map is passed as a toMap() copy because the map object itself never changes. The copy
    // makes any entry change restart this effect.
    LaunchedEffect(isVisible, state.display, visibleArtistIds, visibleLookIdsByArtist.toMap()) {
        val exposed = if (isVisible) {
            // An artist's visible looks are used only if its row is on screen. A look id listed
            // under two artists is reported once.
            state.display.artists.flatMap { artist ->
                if (artist.artistId !in visibleArtistIds) {
                    emptyList()
                } else {
                    val rowIds = visibleLookIdsByArtist[artist.artistId].orEmpty()
                    artist.looks.filter { look ->
                        look.lookId in rowIds
                    }
                }
            }.distinctBy { look ->
                look.lookId
            }
        } else {
            // While the page is hidden the set becomes empty. When the page shows again, every
            // look on screen counts as new and is reported again.
            emptyList()
        }
        val newLookIds = exposed.map { it.lookId }.toSet()
        // Example: the previous set is {l1, l2} and the new one is {l2, l3}. Only l3 is passed to
        // onLookExposure, and the stored set becomes {l2, l3}.
        exposed.filter { it.lookId !in lastVisibleLookIds }.forEach { onLookExposure(it) }
        lastVisibleLookIds = newLookIds
    }
    // A new contentGeneration throws away the remembered list state. The list then starts again
    // from the top, and the visibility collector restarts.
    key(state.contentGeneration) {
        val listState = rememberLazyListState()
        // Restarts when the artist list changes, so that item indexes are looked up in the current
        // list.
        LaunchedEffect(listState, state.display.artists, isVisible) {
            snapshotFlow {
                // Hidden pages publish no visible artists. This also empties the exposure set
                // through the effect above.
                if (!isVisible) {
                    emptySet<String>()
                } else {
                    val layoutInfo = listState.layoutInfo
                    layoutInfo.visibleItemsInfo.mapNotNullTo(mutableSetOf()) { visibleItem ->
                        // An artist counts as visible while its look row overlaps the viewport.
                        val lookRowBottom = visibleItem.offset + visibleItem.size - artistCardVerticalPaddingPx
                        // Example at density 1: an item has offset 100 and size 300, so the row
                        // bottom is 384 and the row top is 384 − 191 = 193. With a viewport of
                        // 0..150 the top is not below 150, so the artist is not visible.
                        val isLookRowVisible = lookRowBottom > layoutInfo.viewportStartOffset && lookRowBottom - lookCardHeightPx < layoutInfo.viewportEndOffset
                        // Relies on list item indexes matching positions in state.display.artists.
                        // An index outside the list yields null and is dropped.
                        state.display.artists.getOrNull(visibleItem.index)?.artistId?.takeIf { isLookRowVisible }
                    }
                }
            }.distinctUntilChanged().collect { artistIds ->
                visibleArtistIds = artistIds
            }
        }
        // The bottom padding comes from pageInset, so the last card can scroll clear of whatever
        // the caller places there.
        LazyColumn(modifier = modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = pageInset), verticalArrangement = Arrangement.spacedBy(20.dp)) {
            // Keying by artistId keeps each row's horizontal scroll state with its artist when the
            // list reorders. A row off screen gets isVisible false and so reports an empty look
            // set.
            items(state.display.artists, key = HomeMakeupArtistDisplay::artistId) { artist ->
                HomeMakeupArtistRow(artist, isVisible && artist.artistId in visibleArtistIds, onLookClick = onCoverTap, onApplyClick = onApplyTap, onVisibleLookIdsChange = { visibleLookIds ->
                    visibleLookIdsByArtist[artist.artistId] = visibleLookIds
                })
            }
        }
    }
}

@Composable
fun HomeMakeupArtistRow(artist: HomeMakeupArtistDisplay, isVisible: Boolean, onLookClick: (HomeMakeupLookDisplay) -> Unit, onApplyClick: (HomeMakeupLookDisplay) -> Unit, onVisibleLookIdsChange: (Set<String>) -> Unit) {
    // This is the row's own horizontal scroll state. Its layout info decides which looks count as
    // visible.
    val listState = rememberLazyListState()
    // One overscroll effect instance is used twice: it is applied through the overscroll modifier
    // and handed to the nested scroll connection. For this reason the LazyRow's built-in effect is
    // turned off.
    val rowOverscrollEffect = rememberOverscrollEffect()
    val nestedScrollConnection = remember(rowOverscrollEffect) {
        MakeupLookRowNestedScrollConnection(rowOverscrollEffect)
    }
    // Any item in visibleItemsInfo counts, even if only part of it is shown. When the row is not
    // visible it emits an empty set, which clears this artist's entry in the parent map.
    LaunchedEffect(listState, artist.looks, isVisible) {
        snapshotFlow {
            if (!isVisible) {
                emptySet<String>()
            } else {
                listState.layoutInfo.visibleItemsInfo.mapNotNullTo(mutableSetOf()) { visibleItem ->
                    artist.looks.getOrNull(visibleItem.index)?.lookId
                }
            }
        }.distinctUntilChanged().collect(onVisibleLookIdsChange)
    }
    // The 16 dp vertical padding here is the value artistCardVerticalPaddingPx mirrors. Change
    // both together.
    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxWidth().shadow(elevation = 8.dp, shape = CardShape, ambientColor = Color.Black.copy(alpha = 0.08f), spotColor = Color.Black.copy(alpha = 0.08f)).background(PicchiTheme.colors.backgroundPrimaryWhite, CardShape).padding(vertical = 16.dp)) {
        HomeMakeupArtistHeader(artist)
        Spacer(Modifier.height(16.dp))
        LazyRow(overscrollEffect = null, horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(horizontal = 16.dp), state = listState, modifier = Modifier.overscroll(rowOverscrollEffect).nestedScroll(nestedScrollConnection)) {
            items(artist.looks, key = { look -> look.lookId }) { look ->
                HomeMakeupLookCard(look, onLookClick, onApplyClick)
            }
        }
    }
}

/**
 * Used both in the list card and in the detail overlay.
 */
@Composable
fun HomeMakeupArtistHeader(artist: HomeMakeupArtistDisplay) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // AvatarBrush fills the circle behind the avatar image.
        MakeupBoundedRemoteImage(url = artist.avatarUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.size(42.dp).clip(CircleShape).background(AvatarBrush))
        Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                // weight(1f, fill = false) lets a long name shrink and end in an ellipsis so the
                // style label stays in view. A short name keeps its natural width.
                Text(modifier = Modifier.weight(1f, fill = false), text = artist.name, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = PicchiTheme.colors.contentBlack, lineHeight = 24.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                // A blank style label or blank description is not drawn at all.
                if (artist.styleLabel.isNotBlank()) {
                    Text(text = artist.styleLabel, fontSize = 11.sp, color = Color(0xFF2196F3L), lineHeight = 16.5.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, modifier = Modifier.widthIn(max = 120.dp).background(Color(0xFFE3F2FDL), RoundedCornerShape(60.dp)).padding(horizontal = 8.dp, vertical = 2.dp))
                }
            }
            if (artist.description.isNotBlank()) {
                Text(color = PicchiTheme.colors.contentSecondary, text = artist.description, fontSize = 12.sp, lineHeight = 16.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            }
        }
    }
}

@Composable
fun HomeMakeupLookCard(look: HomeMakeupLookDisplay, onClick: (HomeMakeupLookDisplay) -> Unit, onSelect: (HomeMakeupLookDisplay) -> Unit) {
    // Width is 153.33333 dp times the cover aspect. A placeholder or portrait cover gives 115 dp,
    // and a landscape cover gives about 204.44 dp. Height is fixed: 153.33333 cover + 6 spacer +
    // 32 button = 191.33333 dp.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.width(((153.33333f * when (val cover = look.cover) { HomeCoverImage.Placeholder -> 0.75f; is HomeCoverImage.Remote -> when (cover.orientation) { HomeMakeupCoverOrientation.PORTRAIT -> 0.75f; HomeMakeupCoverOrientation.LANDSCAPE -> 1.3333334f } })).dp).height(191.33333.dp).testTag("home_makeup_card_${look.artistId}_${look.lookId}")) {
        // A tap on the cover calls onClick with this look. A tap on the apply button below calls
        // onSelect instead.
        Box(modifier = Modifier.fillMaxWidth().height(153.33333.dp).clip(RoundedCornerShape(16.dp)).background(AvatarBrush).clickable(onClick = { onClick(look) })) {
            // A placeholder cover draws only the AvatarBrush background.
            val remoteCover = look.cover as? HomeCoverImage.Remote
            if (remoteCover != null) {
                MakeupBoundedRemoteImage(url = remoteCover.url, contentDescription = look.name, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            }
            // The dark gradient at the bottom sits under the white name text so the text can be
            // read on light covers.
            Box(modifier = Modifier.fillMaxSize().background(brush = Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)))))
            Text(text = look.name, fontSize = 12.sp, color = Color.White, lineHeight = 16.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 2, modifier = Modifier.align(Alignment.BottomStart).padding(12.dp, 8.dp))
            // The badge is drawn last, so it appears above the image and the gradient.
            HomeMakeupBadge(look.badge, modifier = Modifier.align(Alignment.TopStart).padding(8.dp))
        }
        Spacer(Modifier.height(6.dp))
        // This is the apply button. It is separate from the cover, and its test tag carries both
        // the artist id and the look id.
        Box(contentAlignment = Alignment.Center, modifier = Modifier.padding(horizontal = 4.dp).fillMaxWidth().height(32f.dp).clip(RoundedCornerShape(99.dp)).background(PicchiTheme.colors.backgroundSecondaryGray).clickable(onClick = { onSelect(look) }).testTag("home_makeup_apply_${look.artistId}_${look.lookId}")) {
            Text(color = PicchiTheme.colors.contentBlack, fontSize = 12.sp, text = stringResource(R.string.home_page_mini_program_apply), fontWeight = FontWeight.SemiBold, lineHeight = 16.sp)
        }
    }
}

@Composable
private fun HomeMakeupBadge(badge: InspirationSource, modifier: Modifier) {
    when (badge) {
        InspirationSource.None -> { }
        InspirationSource.LocalNew -> Image(contentScale = ContentScale.Fit, painter = painterResource(R.drawable.home_inspiration_badge_new), contentDescription = null, modifier = modifier.height(14.dp))
        InspirationSource.LocalHot -> Image(contentScale = ContentScale.Fit, painter = painterResource(R.drawable.home_inspiration_badge_hot), contentDescription = null, modifier = modifier.height(14.dp))
        is InspirationSource.Commerce -> { AsyncImage(model = badge.url, contentDescription = null, contentScale = ContentScale.Fit, modifier = modifier.height(14.dp)) }
    }
}

@Composable
fun HomeMakeupDetailView(artist: HomeMakeupArtistDisplay, look: HomeMakeupLookDisplay, onDismiss: () -> Unit, onApplyTap: (HomeMakeupLookDisplay) -> Unit, modifier: Modifier) {
    // The mask covers the whole area, and a tap on it calls onDismiss without a ripple.
    BoxWithConstraints(contentAlignment = Alignment.Center, modifier = modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).testTag("home_makeup_detail_mask_${look.artistId}_${look.lookId}").clickableNoRipple(onDismiss)) {
        // Capping the width at maxWidth − 32 dp leaves at least 16 dp of mask visible on each
        // side.
        Column(verticalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.widthIn(max = maxWidth - 32.dp).background(PicchiTheme.colors.backgroundPrimaryWhite, CardShape).padding(vertical = 16.dp)) {
            HomeMakeupArtistHeader(artist)
            // In the detail view, a tap on the cover closes the overlay. Apply forwards the look
            // to onApplyTap.
            HomeMakeupLookCard(look, onClick = { onDismiss() }, onSelect = onApplyTap)
        }
    }
}

/**
 * A neutral gradient drawn behind avatars and look covers.
 */
internal val AvatarBrush = Brush.linearGradient(colors = listOf(Color(0xFFE9E9EEL), Color(0xFFD9D9E1L)))
