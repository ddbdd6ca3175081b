/*
 * Renders the home spotlight screen as one column: a greeting header, an intro card, a scrollable
 * list of spotlight cards, a supplement row and the input section. HomeSpotlightView turns each
 * HomeCardV2Item into a SceneRowItem through buildSpotlightCardState. It pairs adjacent cards
 * whose deeplinks isLoraSpotlightLink accepts into dual rows and hands the rows to
 * HomeSpotlightVerticalCardList. Cards are classified by lowercase substring checks on the
 * deeplink, and the same checks appear in isLoraSpotlightLink, buildSpotlightCardState and the
 * auto-scroll flag, so a change to one must be made in all three. Taps leave this code only
 * through the callbacks passed into HomeSpotlightView.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.home.HomeCardV2Item
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.solratro.savepreference.VerticalSpacer
import app.home.state.HomeCreatorDnaState

/**
 * Fixed heights for the greeting block and the intro card, and the gap placed after each of them
 * in HomeSpotlightView's column.
 */
internal val headerHeight = 80.dp
internal val cardListHeight = 256.dp
internal val sectionSpacing = 20.dp

/**
 * True for a LoRA editor link, or for an inspirations link that also holds destination=creator_dna
 * or destination=makeup_sync. Matching ignores case and accepts the substring anywhere, so
 * "Agent_Editor/LoRA?x=1" counts. HomeSpotlightView uses this only to decide which neighbouring
 * cards share a row.
 */
fun isLoraSpotlightLink(deeplink: String): Boolean {
    val lower = deeplink.lowercase()
    return lower.contains("agent_editor/lora") ||
            (lower.contains("inspirations") &&
                    (lower.contains("destination=creator_dna") || lower.contains("destination=makeup_sync")))
}

/** Build card state from home spotlight deeplinks and LoRA entry. */
internal fun buildSpotlightCardState(
    isLoRAEntry: Boolean,
    loraData: ValidLoraData?,
    hasSwitch: Boolean,
    variant: LoraSpotlightRowVariant,
    onLoraSwitchClick: () -> Unit,
    loraTitle: String,
    loraSubtitleActive: String,
    loraSubtitleInactive: String,
    isLoraSubscribed: Boolean,
    onLoraRowClick: () -> Unit,
    onRecipeClick: (HomeCardV2Item) -> Unit,
    item: HomeCardV2Item
): SceneRowItem {
    // The link is lowercased once so every check below ignores case. The makeup-sync and
    // creator-DNA flags also need "inspirations", so the same destination parameter on any other
    // link does not match.
    val deeplink = item.deeplink.lowercase()
    val isLoraCard = deeplink.contains("agent_editor/lora")
    val isInspiration = deeplink.contains("inspirations")
    val isMakeupSync = isInspiration && deeplink.contains("destination=makeup_sync")
    val isCreatorDna = isInspiration && deeplink.contains("destination=creator_dna")
    // LoRA cards take the fixed localized title and one of two subtitles, chosen by whether the
    // LoRA entry is enabled. Other cards keep the server's title and subtitle.
    val displayTitle = when {
        isLoraCard -> loraTitle
        else -> item.title
    }
    val subtitle = when {
        isLoraCard -> if (isLoRAEntry) loraSubtitleActive else loraSubtitleInactive
        else -> item.subTitle
    }
    // Branches are tried in order: an enabled LoRA card shows the current snapshot's thumbnail, a
    // disabled LoRA card shows the placeholder, and any other card shows its icon when the icon is
    // non-empty, or no image otherwise.
    val poster = when {
        isLoraCard && isLoRAEntry ->
            ImageSource.LoraAvatar(loraData?.currentLoraSnapShot?.thumbUrl.orEmpty())
        isLoraCard -> ImageSource.PlaceholderImageSource
        item.icon.isNotEmpty() -> ImageSource.RemoteImage(item.icon)
        else -> ImageSource.NoImageSource
    }
    // The clickable switch badge appears only on a LoRA card when a switch exists and the
    // MultiModel variant applies, meaning more than one valid model. A LoRA link that also carries
    // an inspirations destination falls through to the decoration badge.
    val badge = when {
        isLoraCard && hasSwitch && variant == LoraSpotlightRowVariant.MultiModel ->
            HomeIntroEvent.OnClick(onLoraSwitchClick)
        isMakeupSync || isCreatorDna -> HomeIntroEvent.Decoration
        else -> null
    }
    // The card, its LoRA flag and both callbacks go to SceneClickHandler together, so the row
    // click can tell the two kinds of card apart.
    val clickHandler = SceneClickHandler(item, isLoraCard, onLoraRowClick, onRecipeClick)
    // A highlighted card gets the animated border; the live badge marks creator DNA cards for
    // LoRA subscribers.
    return SceneRowItem(
        sceneId = item.id,
        title = displayTitle,
        subtitle = subtitle,
        thumb = poster,
        selected = item.isHighlighted,
        enabled = isLoraSubscribed && isCreatorDna,
        badge = badge,
        onRowClick = clickHandler,
    )
}

/**
 * Shows a decorative 40dp avatar above a row that holds the fixed greeting text followed by the
 * logo image. The caller sets width, height and padding through modifier.
 */
@Composable
fun HomeSpotlightGreetingBlock(
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(R.drawable.lib_home_spotlight_avatar),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Hi, I’m",
                color = PicchiTheme.colors.contentBlack,
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.size(6.dp))
            Image(
                painter = painterResource(R.drawable.lib_assistant_decision_picchi_logo_long),
                contentDescription = "Picchi",
                modifier = Modifier.height(22.dp),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * Builds a centred, one-line, tappable row of text followed by a 20dp icon. Using weight with fill
 * = false lets the text take only the width it needs, so the icon stays right after it, and long
 * text shrinks instead of wrapping.
 */
@Composable
fun HomeSpotlightSeeHowOthersRow(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .testTag("home_see_how_others")
            .debouncedClickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Font size starts at 14.sp and is reset whenever the text changes
        val fontSizeState = remember(text) { mutableStateOf(14.sp) }
        Text(
            modifier = Modifier.weight(1f, fill = false),
            text = text,
            color = PicchiTheme.colors.contentSecondary,
            fontSize = fontSizeState.value,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1,
            onTextLayout = remember(fontSizeState) {
                { result: TextLayoutResult ->
                    // Overflowing text steps the font down by 1sp, to 10sp at the least.
                    if (result.hasVisualOverflow && fontSizeState.value.value > 10f) {
                        // Each decrement recomposes and lays the text out again, so overflowing
                        // text steps through 14, 13, 12, 11 and 10 at most and then stays clipped.
                        // A new text value restarts at 14 because the state is keyed on it.
                        fontSizeState.value = (fontSizeState.value.value - 1f).sp
                    }
                }
            },
        )
        Spacer(modifier = Modifier.size(8.dp))
        Image(
            painter = painterResource(R.drawable.lib_home_see_how_others_icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
fun HomeSpotlightVerticalCardList(
    rows: List<SpotlightRow>,
    isAutoScrolling: Boolean,
    modifier: Modifier,
) {
    // One card row per SpotlightRow, 8dp apart, scrolling when they outgrow the space. Test tags
    // use "index" for an empty scene id plus the position; dual cards add "_0" and "_1".
    // (isAutoScrolling: the automatic scrolling of creator DNA lists is not written yet.)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .testTag("home_spotlight_card_list"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Example: a single row at position 2 with an empty scene id gets the tag "index_2", and a
        // dual row at position 0 with ids a and b gets "a_0_0" and "b_0_1".
        rows.forEachIndexed { index, row ->
            when (row) {
                is SpotlightRow.SingleRow -> HomeSpotlightFeatureCardRow(
                    item = row.model,
                    testTagId = "${row.model.sceneId.ifEmpty { "index" }}_$index",
                )
                is SpotlightRow.DualRow -> HomeSpotlightDualFeatureCardRow(
                    first = row.first,
                    second = row.second,
                    firstTestTagId = "${row.first.sceneId.ifEmpty { "index" }}_${index}_0",
                    secondTestTagId = "${row.second.sceneId.ifEmpty { "index" }}_${index}_1",
                )
            }
        }
    }
}

/**
 * The section order is fixed. The card list takes the remaining height through weight, and when
 * there are no rows an equal-weight spacer takes that height instead, keeping the supplement row
 * and input section at the bottom.
 */
@Composable
fun HomeSpotlightView(
    spotlightCards: List<HomeCardV2Item>,
    supplementValue: String?,
    loraData: ValidLoraData?,
    loraEntryType: HomeCreatorDnaState,
    hasLoraSwitch: Boolean,
    onShowSupplement: () -> Unit,
    inputHint: String?,
    inputTags: List<String>?,
    onInputTap: () -> Unit,
    onIntroCardTap: () -> Unit,
    onSpotlightCardTap: (HomeCardV2Item) -> Unit,
    onLoraPromoTap: () -> Unit,
    onLoraSwitchClick: () -> Unit,
    isLoraSubscribed: Boolean,
    modifier: Modifier = Modifier,
) {
    // Only the Enable state counts as an active LoRA entry, and a null loraData counts as zero
    // valid models.
    val isLoRAEntryBool = loraEntryType is HomeCreatorDnaState.Enable
    val validCount = loraData?.validLoraList?.size ?: 0
    // A non-Enable state gives NoModel. Enable with 2 or more valid models gives MultiModel, and
    // Enable with 0 or 1 gives SingleModel.
    val loraVariant = remember(loraEntryType, validCount) {
        if (loraEntryType !is HomeCreatorDnaState.Enable) {
            LoraSpotlightRowVariant.NoModel
        } else if (validCount > 1) {
            LoraSpotlightRowVariant.MultiModel
        } else {
            LoraSpotlightRowVariant.SingleModel
        }
    }
    // The strings are read here during composition because the row builder runs inside remember's
    // non-composable block, where stringResource cannot be called.
    val loraTitle = stringResource(R.string.home_spotlight_creator_dna)
    val loraSubtitleActive = stringResource(R.string.home_spotlight_creator_dna_1)
    val loraSubtitleInactive = stringResource(R.string.home_spotlight_creator_dna_2)
    // A local helper that closes over the values above, so every card is built from the same LoRA
    // state. The index must lie within spotlightCards.
    fun buildRowItem(index: Int): SceneRowItem {
        val card = spotlightCards[index]
        return buildSpotlightCardState(
            isLoRAEntry = isLoRAEntryBool,
            loraData = loraData,
            hasSwitch = hasLoraSwitch,
            variant = loraVariant,
            onLoraSwitchClick = onLoraSwitchClick,
            loraTitle = loraTitle,
            loraSubtitleActive = loraSubtitleActive,
            loraSubtitleInactive = loraSubtitleInactive,
            isLoraSubscribed = isLoraSubscribed,
            onLoraRowClick = onLoraPromoTap,
            onRecipeClick = onSpotlightCardTap,
            item = card,
        )
    }

    // The rows are rebuilt only when one of these keys changes, not on every recomposition.
    val rows = remember(spotlightCards, loraVariant, isLoRAEntryBool, loraData, hasLoraSwitch, isLoraSubscribed) {
        // Two adjacent LoRA/inspiration cards share one row; every other card gets its own row
        val rowDefs = ArrayList<IntRange>()
        // Grouping is greedy from left to right. For example, links [lora, creator_dna,
        // makeup_sync, other] give the ranges 0..1, 2..2 and 3..3, so a run of three matching
        // links becomes a pair followed by a single.
        var index = 0
        val links = spotlightCards.map { it.deeplink }
        while (index < links.size) {
            val end =
                if (index + 1 < links.size &&
                    isLoraSpotlightLink(links[index]) &&
                    isLoraSpotlightLink(links[index + 1])
                ) {
                    index + 1
                } else {
                    index
                }
            rowDefs.add(index..end)
            // Jumping past end places every index in exactly one range and guarantees the loop
            // ends.
            index = end + 1
        }
        // A two-card range becomes a DualRow with both subtitles cleared, while a one-card range
        // keeps its subtitle in a SingleRow.
        rowDefs.map { range ->
            if (range.count() == 2) {
                val left = buildRowItem(range.first)
                val right = buildRowItem(range.last)
                SpotlightRow.DualRow(
                    first = left.copy(subtitle = ""),
                    second = right.copy(subtitle = "")
                )
            } else {
                SpotlightRow.SingleRow(buildRowItem(range.first))
            }
        }
    }


    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = SpotlightSpacing.topPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HomeSpotlightGreetingBlock(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(headerHeight)
                    .padding(horizontal = 20.dp),
            )
            Spacer(modifier = Modifier.height(sectionSpacing))
            HomeIntroCard(
                onClick = onIntroCardTap,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(cardListHeight)
                    .padding(horizontal = 20.dp),
            )
            Spacer(modifier = Modifier.height(sectionSpacing))
            if (rows.isNotEmpty()) {
                // True when any card is a creator-DNA inspirations link, using the same test as
                // buildSpotlightCardState.
                val isAutoScrolling = spotlightCards.any { item ->
                    val deeplink = item.deeplink.lowercase()
                    deeplink.contains("inspirations") && deeplink.contains("destination=creator_dna")
                }
                // weight(1f) gives the list all the height left after the fixed sections, and the
                // list's own vertical scroll handles any overflow.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    HomeSpotlightVerticalCardList(
                        rows = rows,
                        isAutoScrolling = isAutoScrolling,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }
            // A null supplementValue falls back to the localized default text.
            HomeSpotlightSeeHowOthersRow(
                text = supplementValue ?: stringResource(R.string.home_spotlight_custom_style),
                onClick = onShowSupplement,
            )
            VerticalSpacer(28)
            // A null inputTags list is passed on as an empty list.
            HomeInputSection(
                modifier = Modifier,
                prompt = inputHint,
                recommendedPrompts = inputTags.orEmpty(),
                onInputTap = onInputTap,
            )
        }
    }
}
