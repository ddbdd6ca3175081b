/*
 * Builds a horizontally scrolling row of pill-shaped capsule chips for an effect panel, one for
 * each EffectSection that currently has content. EffectCapsuleRow reads the panel state through
 * the private extension helpers, decides which sections are present, and emits their chips in a
 * fixed order. Each chip composable hands its frame, border, click handling and test tag to
 * CapsuleChipScaffold and supplies only its leading avatar content. Avatars come from
 * ThumbnailCircle, CreatorDNAThumbnailStack or StyleDNAAvatar, which draw a placeholder circle
 * when a URL is null or blank. Taps reach the caller as the tapped EffectSection.
 */
package app.ui.capsule

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import agent.display.CreatorDnaItem

/**
 * Diameter shared by ThumbnailCircle and StyleDNAAvatar; the 32 dp chip height and the 36 dp stack
 * width are sized around it, so changing it means adjusting those too.
 */
private val CapsuleAvatarSize = 24.dp

/** Chip height: the 24 dp avatar plus 4 dp of padding above and below. */
private val CapsuleChipHeight = 32.dp

/**
 * Creator DNA items now chosen in the panel. The selection is a plain variable; reading
 * itemsByCategory, which setItems republishes, recomposes the row when the items arrive.
 */
private val EffectPanelState.creatorDnaItems: List<CreatorDnaItem> get() = itemsByCategory.let { itemsFromSelection }

/** With Creator DNA on, the Style DNA group is hidden (EffectPanelState.refreshItemsByMode). */
private fun EffectPanelState.isCreatorDnaOnly(): Boolean = isCreatorDnaEnabled

/**
 * Only its emptiness is checked, to decide whether the Makeup capsule appears.
 */
private fun EffectPanelState.makeupItems() = makeups

/**
 * Only its emptiness is checked, to decide whether the Preset capsule appears.
 */
private fun EffectPanelState.presetItems() = presets

/** Thumbnails of the chosen Creator DNA items, for the chips' avatar stack. */
private fun EffectPanelState.thumbnailUrls(): ArrayList<String> =
    itemsFromSelection.mapNotNullTo(ArrayList()) { it.thumbnailURL?.takeIf(String::isNotBlank) }

@Composable
fun EffectCapsuleRow(
    modifier: Modifier,
    effectListViewModel: EffectPanelState,
    selected: Boolean,
    validLoraData: ValidLoraData?,
    onCapsuleTap: (EffectSection) -> Unit,
) {
    // Computed once per composition and passed to both the Creator DNA and Makeup chips, so they
    // show the same thumbnails.
    val thumbnailUrls = effectListViewModel.thumbnailUrls()
    // Creator-DNA-only mode shows just the Creator DNA capsule; otherwise Style DNA is always first
    val sections = buildList {
        // Example: in Creator-DNA-only mode with no chosen items the list stays empty and the row
        // renders no chips at all.
        if (effectListViewModel.isCreatorDnaOnly()) {
            if (effectListViewModel.creatorDnaItems.isNotEmpty()) {
                add(EffectSection.CreatorDNA)
            }
        } else {
            add(EffectSection.StyleDNA)
            if (effectListViewModel.creatorDnaItems.isNotEmpty()) {
                add(EffectSection.CreatorDNA)
            }
            if (effectListViewModel.makeupItems().isNotEmpty()) {
                add(EffectSection.Makeup)
            }
            if (effectListViewModel.presetItems().isNotEmpty()) {
                add(EffectSection.Preset)
            }
        }
    }
    // These flags only test membership; the LazyRow below emits chips in its own fixed order, so
    // reordering buildList alone does not reorder the chips.
    val hasStyleDna = sections.contains(EffectSection.StyleDNA)
    val hasCreatorDna = sections.contains(EffectSection.CreatorDNA)
    val hasMakeup = sections.contains(EffectSection.Makeup)
    val hasPreset = sections.contains(EffectSection.Preset)
    // selected is a single flag for the whole row, so every chip gets the same border colour.
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .testTag("agent_editor_effect_capsule_list"),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (hasStyleDna) {
            item {
                StyleDNACapsuleChip(
                    validLoraData = validLoraData,
                    selected = selected,
                    onClick = { onCapsuleTap(EffectSection.StyleDNA) },
                )
            }
        }
        if (hasCreatorDna) {
            item {
                CreatorDNACapsuleChip(
                    thumbnailUrls = thumbnailUrls,
                    selected = selected,
                    onClick = { onCapsuleTap(EffectSection.CreatorDNA) },
                )
            }
        }
        if (hasMakeup) {
            item {
                MakeupCapsuleChip(
                    thumbnailUrls = thumbnailUrls,
                    selected = selected,
                    onClick = { onCapsuleTap(EffectSection.Makeup) },
                )
            }
        }
        if (hasPreset) {
            item {
                PresetCapsuleChip(
                    selected = selected,
                    onClick = { onCapsuleTap(EffectSection.Preset) },
                )
            }
        }
    }
}

@Composable
internal fun CapsuleDivider() {
    // The colour is a fixed literal, not taken from PicchiTheme, so it does not change with the
    // theme colours.
    Box(
        modifier = Modifier
            .width(1.dp)
            .height(20.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(Color(0xFFCCD5E0)),
    )
}

@Composable
internal fun MakeupCapsuleChip(
    thumbnailUrls: ArrayList<String>,
    selected: Boolean,
    onClick: () -> Unit,
) {
    CapsuleChipScaffold(
        section = EffectSection.Makeup,
        selected = selected,
        testTag = "agent_editor_effect_capsule_makeup",
        onClick = onClick,
    ) {
        CreatorDNAThumbnailStack(thumbnailUrls)
    }
}

@Composable
internal fun CapsuleChipScaffold(
    section: EffectSection,
    selected: Boolean,
    testTag: String,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Only Makeup gets a drawable backdrop; the when is an expression with no else branch, so
    // adding an EffectSection value fails to compile until it is mapped here.
    val bgResId: Int? = when (section) {
        EffectSection.Makeup     -> R.drawable.agent_style_mimic_reco_button_label_bg
        EffectSection.StyleDNA,
        EffectSection.CreatorDNA,
        EffectSection.Preset     -> null
    }
    val colors = PicchiTheme.colors
    // 999 dp is far above half the 32 dp height, so the corners render as full semicircles and the
    // chip stays a pill at any width.
    val shape = RoundedCornerShape(999.dp)
    val borderColor = if (selected) colors.contentPrimary else colors.borderPrimary
    // clip comes before background, border and clickable so the fill and the press indication stay
    // inside the pill; onClick is wrapped through rememberDebouncedClick.
    Box(
        modifier = Modifier
            .height(CapsuleChipHeight)
            .clip(shape)
            .background(colors.backgroundPrimaryWhite)
            .border(0.5.dp, borderColor, shape)
            .testTag(testTag)
            .clickable(onClick = rememberDebouncedClick(onClick)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Composed first and sized with matchParentSize, so it fills the chip behind the Row
        // without affecting the chip's size, which comes from the Row alone.
        bgResId?.let { res ->
            Image(
                painter = painterResource(id = res),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Vertical padding 4 + 24 dp avatar + 4 = 32 dp, matching CapsuleChipHeight; the 12 dp end
        // padding leaves room after the avatar.
        Row(
            modifier = Modifier.padding(start = 4.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            content()
        }
    }
}

@Composable
internal fun StyleDNACapsuleChip(
    validLoraData: ValidLoraData?,
    selected: Boolean,
    onClick: () -> Unit,
) {
    CapsuleChipScaffold(
        section = EffectSection.StyleDNA,
        selected = selected,
        testTag = "agent_editor_effect_capsule_style_dna",
        onClick = onClick,
    ) {
        StyleDNAAvatar(validLoraData)
    }
}

@Composable
internal fun CreatorDNACapsuleChip(
    thumbnailUrls: ArrayList<String>,
    selected: Boolean,
    onClick: () -> Unit,
) {
    CapsuleChipScaffold(
        section = EffectSection.CreatorDNA,
        selected = selected,
        testTag = "agent_editor_effect_capsule_creator_dna",
        onClick = onClick,
    ) {
        CreatorDNAThumbnailStack(thumbnailUrls)
    }
}

@Composable
internal fun PresetCapsuleChip(
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The content lambda is empty, so the chip is only its padding: 4 + 12 = 16 dp wide and 32 dp
    // tall.
    CapsuleChipScaffold(
        section = EffectSection.Preset,
        selected = selected,
        testTag = "agent_editor_effect_capsule_preset",
        onClick = onClick,
    ) {
    }
}

@Composable
internal fun ThumbnailCircle(url: String?, modifier: Modifier = Modifier) {
    val colors = PicchiTheme.colors
    // The caller's modifier comes first, so alignment, offset and zIndex from
    // CreatorDNAThumbnailStack act on the whole 24 dp circle; the 1.5 dp padding after the white
    // background leaves a 21 dp image inside a white ring.
    val ringed = modifier
        .size(CapsuleAvatarSize)
        .background(colors.backgroundPrimaryWhite, CircleShape)
        .padding(1.5.dp)
    Box(modifier = ringed, contentAlignment = Alignment.TopStart) {
        // A null or blank URL draws a gray disc of the same size instead of loading an image.
        if (url.isNullOrBlank()) {
            val c = PicchiTheme.colors
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(c.backgroundSecondaryGray),
            )
        } else {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Creator DNA capsule 左侧缩略图堆叠：2+ 张取前 2 张交错（前端 x=0, 后端 x=12, 对应 zIndex 1/0），
 * 1 张单圆圈，0 张空。
 */
@Composable
internal fun CreatorDNAThumbnailStack(thumbnailUrls: ArrayList<String>) {
    when {
        thumbnailUrls.size >= 2 -> {
            val urls = thumbnailUrls
            // Width 36 dp is the 12 dp offset plus one 24 dp circle, so the two circles overlap by
            // 12 dp; URLs after the first two are ignored.
            Box(modifier = Modifier.size(width = 36.dp, height = 24.dp)) {
                ThumbnailCircle(
                    url = urls[0],
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .zIndex(1f),
                )
                // Given zIndex 0, it is drawn behind urls[0] even though it is composed later.
                ThumbnailCircle(
                    url = urls[1],
                    modifier = Modifier
                        .offset(x = 12.dp)
                        .align(Alignment.CenterStart)
                        .zIndex(0f),
                )
            }
        }
        thumbnailUrls.size == 1 -> {
            ThumbnailCircle(thumbnailUrls[0])
        }
        else -> Unit
    }
}

@Composable
internal fun StyleDNAAvatar(validLoraData: ValidLoraData?) {
    // A null validLoraData, snapshot or thumbUrl collapses to an empty string here, so each of
    // those cases reaches the placeholder branch.
    val url = validLoraData?.currentLoraSnapShot?.thumbUrl.orEmpty()
    if (url.isNotBlank()) {
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.size(CapsuleAvatarSize).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The placeholder is a 25% black circle with a white icon glyph; unlike ThumbnailCircle it
        // has no white ring.
        Box(
            modifier = Modifier
                .size(CapsuleAvatarSize)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.25f)),
            contentAlignment = Alignment.Center,
        ) {
            val c = PicchiTheme.colors
            IconFontRes(
                resId = R.string.agent_icon_style_dna,
                color = c.contentWhite,
                fontSize = 16.sp,
            )
        }
    }
}
