/*
 * Builds the Compose screen where the user picks which grouped people to keep from a set of source
 * images, or, in Validation mode, only views the faces recorded for each image.
 * PortraitDistinguishScreen collects the session's state flow and derives two ordered lists: the
 * images, each with its face outlines, and the people. It shows the images either as one fitted
 * picture or as a two-column staggered grid. In Selection mode a bottom panel of avatars edits a
 * draft selection held only in the screen. Nothing reaches the session until confirm writes the
 * draft through mutateState and persists it, and backing out with a changed draft opens a discard
 * dialog. Tapping an avatar also scrolls the grid to the first displayed image holding that
 * person, and outlines are drawn as smooth curves mapped through the same fit or crop as the
 * picture.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.portraitdistinguish.DisplaySortKey
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishImageItem
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishScreenMode
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishScreenOutput
import com.renvozo.picchi.business.solratro.views.components.BackgroundLayer
import android.graphics.BitmapFactory
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceCandidate
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceLocation
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.foundation.components.PicchiDialog
import app.foundation.style.IconFontById
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtil

/**
 * Height kept free under the image area in Selection mode, so the images are not hidden behind the
 * face panel, which is overlaid at the bottom rather than laid out in the column.
 */
private val bottomPadding = 228.dp
/**
 * Colour shared by the selected-avatar ring and the outlines of selected people's faces;
 * unselected outlines use the translucent white below.
 */
private val SelectedColor = Color(0xFF65ECF5)
private val UnselectedContourColor = Color.White.copy(alpha = 0.72f)
private val ContentHorizontalPadding = 24.dp
private val ImageCornerRadius = 20.dp
/**
 * Fixed 16sp lines with font padding off and the line centred, shared by the tips icon and the
 * tips text so the 16sp icon lines up with the first line of text.
 */
private val TipsTextStyle = TextStyle(
    lineHeight = 16.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None,
    ),
)

/**
 * Discard confirmation shown when backing out of a changed selection: two equal-width pill
 * buttons, the first cancelling and the second confirming, while an outside tap goes to onDismiss.
 */
@Composable
internal fun PortraitDiscardSelectionDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // The platform default width is turned off so the button row can span the dialog's full width
    // less its 16dp side padding.
    PicchiDialog(
        onDismiss,
        DialogProperties(dismissOnClickOutside = true, usePlatformDefaultWidth = false),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onCancel)
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onConfirm)
            )
        }
    }
}

/**
 * Only Selection mode edits anything: it keeps a local draft, compares it with the committed
 * selection to decide whether back needs confirming, and writes it into the session on confirm;
 * Validation mode only displays recorded faces and closes on back.
 */
@Composable
internal fun PortraitDistinguishScreen(
    session: PortraitDistinguishSession,
    orderedSources: List<PortraitDistinguishFaceInput>,
    onClose: () -> Unit,
    onConfirm: (Int) -> Unit = {},
    onBack: () -> Unit = {},
    onBackPopExp: () -> Unit = {},
    onItemClick: (String) -> Unit = {},
    modifier: Modifier,
    mode: PortraitDistinguishScreenMode = PortraitDistinguishScreenMode.Selection,
) {
    val sessionState by session.state.collectAsStateWithLifecycle()
    // Recomputed only when the state, the source order or the mode changes; it produces the images
    // in orderedSources order with their outlines, the people in display order, the committed
    // selection and whether detection has finished.
    val screenOutput = remember(sessionState, orderedSources, mode) {
        val activeSources = sessionState.activeSources
        val people = sessionState.people
        // Cache keys of the sources the session still treats as active; sources outside this set
        // are dropped from both the images and the people's sort keys.
        val activeKeys = activeSources.mapTo(mutableSetOf()) { source -> source.cacheKey }
        // The first occurrence of each cache key wins, so the caller's order is kept, e.g. keys
        // [k1, k2, k1] with k1 and k2 active give two images, k1 then k2.
        val inputs = orderedSources
            .distinctBy { source -> source.cacheKey }
            .filter { source -> source.cacheKey in activeKeys }
        val images = inputs.map { source ->
            val locations = when (mode) {
                // Takes every person's contributions from this image's conversation that point at
                // an active source, tags each with that person's id, and keeps only those on this
                // exact source.
                PortraitDistinguishScreenMode.Selection -> {
                    val sourcesByKey = activeSources.associateBy { source -> source.cacheKey }
                    people.flatMap { person ->
                        person.contributions
                            .filter { contribution -> contribution.conversationId == source.conversationId }
                            .filter { contribution -> sourcesByKey.containsKey(contribution.sourceId) }
                            .map { contribution -> contribution.toFaceLocation(person.id) }
                    }.filter { location -> location.sourceId == source.cacheKey }
                }
                // Shows the faces recorded for this conversation and source without grouping, so
                // each carries the empty person id; an image with no record gets no outlines.
                PortraitDistinguishScreenMode.Validation -> sessionState.recordedImageFaces
                    .firstOrNull { candidate ->
                        candidate.conversationId == source.conversationId &&
                            candidate.sourceId == source.cacheKey
                    }
                    ?.faces
                    .orEmpty()
                    .map { candidate -> candidate.toFaceLocation("") }
            }
            PortraitDistinguishImageItem(source = source, faceLocations = locations)
        }
        // Maps each conversation id to its rank among the distinct conversations in
        // orderedSources, e.g. [A, A, B] gives A to 0 and B to 1; inactive sources count here too,
        // unlike in the image list.
        val imageOrder = orderedSources
            .distinctBy { source -> source.conversationId }
            .withIndex()
            .associate { indexedSource -> indexedSource.value.conversationId to indexedSource.index }
        // Each person is placed by their earliest face, compared by image rank, then top, then
        // left, then face id; fallbackOrder is the person's index in the session list and breaks
        // any remaining tie.
        val peopleWithOrder = people.mapIndexed { fallbackOrder, person ->
            val firstCandidate = person.contributions
                .asSequence()
                .filter { candidate ->
                    candidate.sourceId in activeKeys && candidate.conversationId in imageOrder
                }
                .sortedWith(
                    compareBy<PortraitDistinguishFaceCandidate> { candidate ->
                        imageOrder[candidate.conversationId] ?: Int.MAX_VALUE
                    }
                        .thenBy { candidate -> candidate.normalizedFaceRect.top }
                        .thenBy { candidate -> candidate.normalizedFaceRect.left }
                        .thenBy { candidate -> candidate.originalFaceId }
                )
                .firstOrNull()
            // A person with no face on an active, ranked image gets maximal keys, so they sort
            // after everyone who has one and keep their session order among themselves.
            val key = if (firstCandidate == null) {
                DisplaySortKey(
                    y = Float.MAX_VALUE,
                    image = Int.MAX_VALUE,
                    x = Float.MAX_VALUE,
                    faceId = Int.MAX_VALUE,
                    fallback = fallbackOrder,
                )
            } else {
                DisplaySortKey(
                    y = firstCandidate.normalizedFaceRect.top,
                    image = imageOrder[firstCandidate.conversationId] ?: Int.MAX_VALUE,
                    x = firstCandidate.normalizedFaceRect.left,
                    faceId = firstCandidate.originalFaceId,
                    fallback = fallbackOrder,
                )
            }
            // The sort compares image rank before y, so a person whose first face is at top 0.5 in
            // image 0 comes before one at top 0.1 in image 1.
            person to key
        }
            .sortedWith(
                compareBy<Pair<PortraitDistinguishPerson, DisplaySortKey>> { it.second.image }
                    .thenBy { it.second.y }
                    .thenBy { it.second.x }
                    .thenBy { it.second.faceId }
                    .thenBy { it.second.fallback }
            )
            .map { it.first }

        // Both lists are copied into new ArrayLists; isDetectionComplete is read from the session
        // state.
        PortraitDistinguishScreenOutput(
            people = ArrayList(peopleWithOrder),
            selectedPersonIds = sessionState.selectedPersonIds,
            images = ArrayList(images),
            isDetectionComplete = sessionState.areAllSourcesReady(),
        )
    }
    val people = screenOutput.people
    val committedSelectedIds = screenOutput.selectedPersonIds
    val imageItems = screenOutput.images
    // Ids of the people currently shown, keyed on the people list, so a regrouping yields a new
    // set and restarts the pruning effect below.
    val currentPersonIds = remember(people) { people.mapTo(mutableSetOf()) { person -> person.id } }
    // The baseline is the committed selection limited to people still shown, but it becomes
    // everyone when the session asks for a default on entry or nothing committed survives; it is
    // recomputed on each recomposition.
    val initialSelectedIds = committedSelectedIds.intersect(currentPersonIds).let { selectedIds ->
        if (sessionState.shouldDefaultSelectionOnEntry || selectedIds.isEmpty()) currentPersonIds else selectedIds
    }
    // Seeded once from the baseline; afterwards only taps, select-all and the pruning effect
    // change it.
    var draftSelectedPersonIds by remember { mutableStateOf(initialSelectedIds) }
    var showDiscardDialog by remember { mutableStateOf(false) }
    // A pending scroll target; the version counter restarts the scroll effect when the same
    // conversation is requested again before the earlier request has been cleared.
    var scrollRequestConversationId by remember { mutableStateOf<String?>(null) }
    var scrollRequestVersion by remember { mutableIntStateOf(0) }
    val gridState = rememberLazyStaggeredGridState()
    val resources = LocalContext.current.resources
    // When people regroup in Selection mode, vanished ids are dropped from the draft, so the
    // avatars, the count passed to onConfirm and the select-all state see only real people.
    LaunchedEffect(currentPersonIds) {
        if (mode == PortraitDistinguishScreenMode.Selection) {
            draftSelectedPersonIds = draftSelectedPersonIds.intersect(currentPersonIds)
        }
    }
    // Grid items are built from imageItems in the same order, so the list index is the grid index;
    // the request is cleared afterwards, also when no image matches.
    LaunchedEffect(scrollRequestConversationId, scrollRequestVersion, imageItems) {
        val targetId = scrollRequestConversationId ?: return@LaunchedEffect
        val targetIndex = imageItems.indexOfFirst { item -> item.source.conversationId == targetId }
        if (targetIndex >= 0) {
            gridState.animateScrollToItem(targetIndex)
        }
        scrollRequestConversationId = null
    }
    // Both sides are limited to current people, so ids that disappeared do not count as a change.
    val hasSelectionChanged = draftSelectedPersonIds.intersect(currentPersonIds) != initialSelectedIds
    // Validation closes at once; Selection always reports onBack first, then closes if the draft
    // matches the baseline, or otherwise opens the discard dialog and reports onBackPopExp.
    fun attemptBack() {
        if (mode == PortraitDistinguishScreenMode.Validation) {
            onClose()
        } else {
            onBack()
            if (!hasSelectionChanged) {
                onClose()
            } else {
                showDiscardDialog = true
                onBackPopExp()
            }
        }
    }
    // System back follows the same path as the top bar's back button.
    BackHandler { attemptBack() }
    // Toggles one person in the draft and, when more than one image is shown, asks the grid to
    // scroll to the image holding that person's face; deselecting triggers the scroll as well.
    fun selectPerson(personId: String) {
        // add returns false when the id is already present, which makes this a toggle; it works on
        // a fresh copy, so the state receives a new set.
        draftSelectedPersonIds = draftSelectedPersonIds.toMutableSet().apply {
            if (!add(personId)) {
                remove(personId)
            }
        }
        val currentState = sessionState
        val conversationIdsInDisplayOrder = screenOutput.images.map { item -> item.source.conversationId }
        val person = currentState.people.firstOrNull { candidate -> candidate.id == personId }
        val location = if (person != null) {
            val sourcesByKey = currentState.activeSources.associateBy { source -> source.cacheKey }
            // putIfAbsent keeps the first index of each conversation among the displayed images.
            val imageOrder = LinkedHashMap<String, Int>()
            conversationIdsInDisplayOrder.forEachIndexed { index, conversationId ->
                imageOrder.putIfAbsent(conversationId, index)
            }
            // Earliest displayed image wins, then the earliest contribution
            var bestCandidate: PortraitDistinguishFaceCandidate? = null
            var bestOrder = Int.MAX_VALUE
            var bestIndex = Int.MAX_VALUE
            for ((index, candidate) in person.contributions.withIndex()) {
                // A contribution counts only when its source is active and that source belongs to
                // the same conversation as the contribution.
                if (sourcesByKey[candidate.sourceId]?.conversationId == candidate.conversationId) {
                    // Conversations not displayed rank Int.MAX_VALUE, so they are picked only when
                    // nothing displayed matches, e.g. candidates ranked [MAX, 2, 0] yield the one
                    // at rank 0.
                    val order = imageOrder[candidate.conversationId] ?: Int.MAX_VALUE
                    if (bestCandidate == null || order < bestOrder || (order == bestOrder && index < bestIndex)) {
                        bestOrder = order
                        bestCandidate = candidate
                        bestIndex = index
                    }
                }
            }
            // Only this location's conversation id is read afterwards, so the lists left empty
            // here do not affect scrolling.
            bestCandidate?.let { candidate ->
                PortraitDistinguishFaceLocation(
                    person.id,
                    candidate.conversationId,
                    candidate.sourceId,
                    candidate.originalFaceId,
                    candidate.normalizedFaceRect,
                    emptyList(),
                    emptyList(),
                    candidate.nonNormalizedFacePoints,
                    candidate.detectionImageSize,
                    candidate.nonNormalizedHeadPoints,
                    emptyList(),
                    emptyList(),
                )
            }
        } else {
            null
        }
        // A single image is shown without the grid, so nothing is scrolled then.
        if (location != null && screenOutput.images.size > 1) {
            scrollRequestConversationId = location.conversationId
            scrollRequestVersion += 1
        }
    }
    // Selects everyone unless everyone is already selected, in which case it clears the draft;
    // with no people the draft stays empty.
    fun toggleAll() {
        val personIds = currentPersonIds.toSet()
        draftSelectedPersonIds = when {
            personIds.isEmpty() -> emptySet()
            draftSelectedPersonIds.containsAll(personIds) -> emptySet()
            else -> personIds
        }
    }
    // Validation mode never commits; the panel that calls this exists only in Selection mode.
    fun confirmSelection() {
        if (mode == PortraitDistinguishScreenMode.Validation) {
            return
        }
        // An empty draft is refused with a toast formatted with the minimum count of one, and the
        // screen stays open.
        if (draftSelectedPersonIds.isEmpty()) {
            ToastUtil.show(
                resources.getString(R.string.agent_editori_portrait_distinguish_at_least_one_face, "1")
            )
            return
        }
        val personIds = draftSelectedPersonIds
        // The session is written before onConfirm and onClose run, so listeners see the committed
        // selection.
        // Committed as a user selection, as a restored selection is (matching faces kept for the
        // next aggregation), then its rows are rebuilt and it is published and saved for the
        // project.
        session.mutateState {
            session.selectedPersonIds = personIds
            session.hasUserSelection = true
            session.hasInitializedSelection = true
            session.isSelectionCleared = personIds.isEmpty()
            session.isPersonRowsDirty = true
            session.refreshSelectedCandidates()
            session.rebuildSourceFaces()
            session.publishState()
        }
        // Saved in the background after the in-memory state has been published.
        session.persistCurrentSelectionSnapshotAsync()
        // Reports how many people were committed, then closes the screen.
        onConfirm(draftSelectedPersonIds.size)
        onClose()
    }
    Box(modifier = modifier.fillMaxSize()) {
        BackgroundLayer()
        // In Validation mode every face carries the empty person id, so this set holds only that
        // id or is empty, and every drawn outline matches it and appears in the selected colour.
        val visibleSelectedIds = if (mode == PortraitDistinguishScreenMode.Validation) {
            imageItems.flatMap { item -> item.faceLocations.map { it.personId } }.toSet()
        } else {
            draftSelectedPersonIds
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PortraitDistinguishTopBar(
                title = if (mode == PortraitDistinguishScreenMode.Validation) {
                    "portrait_distinguish_validation_title"
                } else {
                    stringResource(R.string.agent_editori_portrait_distinguish_title)
                },
                onBack = ::attemptBack
            )
            // Zero or one image uses the fitted single view, which draws nothing for zero; two or
            // more use the grid, the only view that gridState and the scroll requests drive.
            if (imageItems.size <= 1) {
                PortraitSingleImageContent(
                    item = imageItems.firstOrNull(),
                    selectedIds = visibleSelectedIds,
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (mode == PortraitDistinguishScreenMode.Selection) {
                                // Selection mode leaves room for the overlaid panel; Validation
                                // has no panel and pads only for the navigation bar.
                                Modifier.padding(bottom = bottomPadding)
                            } else {
                                Modifier.navigationBarsPadding()
                            }
                        )
                )
            } else {
                PortraitMultiImageContent(
                    items = imageItems,
                    selectedIds = visibleSelectedIds,
                    gridState = gridState,
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (mode == PortraitDistinguishScreenMode.Selection) {
                                Modifier.padding(bottom = bottomPadding)
                            } else {
                                Modifier.navigationBarsPadding()
                            }
                        )
                )
            }
        }
        // The panel is drawn last in the Box, so it sits over the image area at the bottom; it
        // shows and edits the draft, not the committed selection.
        if (mode == PortraitDistinguishScreenMode.Selection) {
            PortraitFacePanel(
                people = people,
                selectedIds = draftSelectedPersonIds,
                onSelect = ::selectPerson,
                onToggleAll = ::toggleAll,
                onConfirm = ::confirmSelection,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
        // Confirm discards by closing without writing the draft; cancel keeps both the screen and
        // the draft. Each choice is reported through onItemClick.
        if (mode == PortraitDistinguishScreenMode.Selection && showDiscardDialog) {
            PortraitDiscardSelectionDialog(
                onDismiss = { showDiscardDialog = false },
                onConfirm = {
                    showDiscardDialog = false
                    onItemClick("discard")
                    onClose()
                },
                onCancel = {
                    showDiscardDialog = false
                    onItemClick("cancel")
                }
            )
        }
    }
}

/**
 * A back button, the title and a 40dp spacer the width of the button, so the title stays centred
 * in the bar.
 */
@Composable
internal fun PortraitDistinguishTopBar(title: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 40dp touch target wraps a 32dp white circle that holds the icon.
        Box(
            modifier = Modifier
                .size(40.dp)
                .testTag("portrait_distinguish_back")
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(PicchiTheme.colors.backgroundPrimaryWhite, CircleShape)
                    .border(0.5.dp, PicchiTheme.colors.borderPrimary, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                IconFontRes(R.string.icon_back, color = PicchiTheme.colors.contentPrimary, fontSize = 24.sp)
            }
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.size(40.dp))
    }
}

/**
 * Shows one person's representative face, cut from its image, as a 54dp circle; selection adds a
 * ring and a corner badge, and the bitmap is reloaded whenever the representative changes.
 */
@Composable
internal fun PortraitFaceAvatar(
    person: PortraitDistinguishPerson,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // With density 2, a selected avatar is 54 - (0.5 + 2) * 2 = 49dp, leaving the 2dp ring plus
    // one pixel clear on each side; a non-positive density drops the pixel term.
    val density = LocalDensity.current.density
    // Shrinks the selected avatar so the 2dp ring stays outside it
    val avatarSize = if (selected) {
        (54f - ((if (density > 0f) 1f / density else 0f) + 2f) * 2f).dp
    } else {
        54.dp
    }
    // Reset to null when the representative changes, so the old face is not shown while the new
    // one loads.
    var avatarBitmap by remember(person.representative) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(person.representative) {
        // Decoding and cropping run on the IO dispatcher; a null result leaves only the grey
        // circle.
        avatarBitmap = withContext(Dispatchers.IO) {
            loadPortraitAvatarBitmap(person)
        }
    }
    // Each bitmap is recycled once it is replaced by a newer one or the avatar leaves composition.
    DisposableEffect(avatarBitmap) {
        val bitmap = avatarBitmap
        onDispose {
            bitmap?.recycle()
        }
    }
    Box(
        modifier = Modifier
            .size(54.dp)
            .testTag("portrait_distinguish_face_" + person.id)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape)
                .background(PicchiTheme.colors.backgroundSecondaryGray)
        ) {
            // Drawing skips a bitmap that the effect above has already recycled.
            val bitmap = avatarBitmap?.takeIf { !it.isRecycled }
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // The ring covers the full 54dp box, outside the shrunken avatar, with the badge at the
        // bottom end.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .border(2.dp, SelectedColor, CircleShape)
            )
            Image(
                painter = painterResource(R.drawable.portrait_distinguish_face_selected),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(16.dp),
            )
        }
    }
}

/**
 * Draws each face outline over an image shown at imageAspectRatio inside the canvas, using the
 * same placement that Fit or Crop gives the picture.
 */
@Composable
internal fun PortraitFaceContours(
    faces: List<PortraitDistinguishFaceLocation>,
    selectedIds: Set<String>,
    imageAspectRatio: Float,
    isCropped: Boolean,
    strokeWidth: Float,
    modifier: Modifier,
) {
    Canvas(modifier) {
        // Nothing is drawn for a non-positive ratio or an empty canvas.
        if (imageAspectRatio <= 0f || size.width <= 0f || size.height <= 0f) return@Canvas
        val canvasAspectRatio = size.width / size.height
        // Crop covers the canvas, Fit stays inside it
        val fillHeight = if (isCropped) {
            // E.g. a 300x200 canvas (ratio 1.5) and a 2.0 image: Crop fills the height, giving
            // 400x200 at left -50 and top 0; Fit fills the width, giving 300x150 at left 0 and top
            // 25.
            imageAspectRatio > canvasAspectRatio
        } else {
            imageAspectRatio <= canvasAspectRatio
        }
        val drawWidth = if (fillHeight) size.height * imageAspectRatio else size.width
        val drawHeight = if (fillHeight) size.height else size.width / imageAspectRatio
        val left = (size.width - drawWidth) / 2f
        val top = (size.height - drawHeight) / 2f
        faces.forEach { face ->
            val imageSize = face.detectionImageSize
            // Points are in detection-image pixels, so a face without a positive detection size
            // cannot be scaled and is skipped.
            if (imageSize.width <= 0 || imageSize.height <= 0) return@forEach
            // Each point is scaled by its share of the detection size, e.g. x 500 of width 1000
            // lands at left plus half of drawWidth.
            val points = face.nonNormalizedFacePoints.mapTo(ArrayList()) { point ->
                Offset(
                    left + point.x.toFloat() / imageSize.width.toFloat() * drawWidth,
                    top + point.y.toFloat() / imageSize.height.toFloat() * drawHeight,
                )
            }
            // Colour is chosen by the face's person id alone, so faces tagged with the empty id
            // match only when that id is in selectedIds.
            val color = if (face.personId in selectedIds) SelectedColor else UnselectedContourColor
            drawPath(buildSmoothPath(points), color, style = Stroke(width = strokeWidth))
        }
    }
}

/**
 * The bottom sheet of Selection mode: a tips line, a row of avatars in the given order, and a row
 * with select-all and confirm; it holds no selection of its own and passes every tap up.
 */
@Composable
internal fun PortraitFacePanel(
    people: List<PortraitDistinguishPerson>,
    selectedIds: Set<String>,
    onSelect: (String) -> Unit,
    onToggleAll: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier,
) {
    val allPersonIds = remember(people) { people.mapTo(LinkedHashSet()) { person -> person.id } }
    // False for an empty list, so the select-all icon shows unchecked when there are no people.
    val allSelected = allPersonIds.isNotEmpty() && selectedIds.containsAll(allPersonIds)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                PicchiTheme.colors.backgroundPrimaryWhite,
                RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
            )
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        var tipsLineCount by remember { mutableIntStateOf(1) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(PicchiTheme.colors.backgroundSecondaryWhite, CircleShape)
                .padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            IconFontById(
                stringResource(R.string.ic_portrait_distinguish_tips),
                Modifier.size(16.dp),
                color = PicchiTheme.colors.contentSecondary,
                fontSize = 16.sp,
                style = TipsTextStyle,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The two labels are each wrapped in the fixed characters and joined into the single
            // argument of the tips string.
            val formatArg = "\u300c" + stringResource(R.string.agent_bottom_activity_creator_dna) + "\u300d\u300c" +
                stringResource(R.string.agent_bottom_activity_makeup) + "\u300d"
            Text(
                text = stringResource(R.string.agent_editori_portrait_distinguish_tips, formatArg),
                modifier = Modifier.weight(1f),
                color = PicchiTheme.colors.contentSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                onTextLayout = { result -> tipsLineCount = result.lineCount },
                style = TipsTextStyle,
            )
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .testTag("portrait_distinguish_faces"),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each avatar shows as selected when its id is in selectedIds and reports its own id
            // on tap.
            items(people) { person ->
                PortraitFaceAvatar(person, person.id in selectedIds) { onSelect(person.id) }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .testTag("portrait_distinguish_toggle_all")
                    .clickable(onClick = onToggleAll)
                    .padding(end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SelectAllIcon(allSelected)
                Text(
                    text = stringResource(R.string.agent_editori_portrait_distinguish_select_all),
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // Dimmed to 40% when nothing is selected but still clickable; confirmSelection then
            // shows the at-least-one toast.
            Box(
                modifier = Modifier
                    .width(80.dp)
                    .height(40.dp)
                    .clip(CircleShape)
                    .background(
                        PicchiTheme.colors.backgroundBtnBlack.copy(alpha = if (selectedIds.isEmpty()) 0.4f else 1f)
                    )
                    .testTag("portrait_distinguish_confirm")
                    .clickable(onClick = onConfirm),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.common_confirm),
                    color = PicchiTheme.colors.backgroundPrimaryWhite,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * One rounded image with its face outlines on top; the outlines get the same content scale, so
 * they line up with the picture.
 */
@Composable
internal fun PortraitImageCell(
    item: PortraitDistinguishImageItem,
    selectedIds: Set<String>,
    contentScale: ContentScale,
    strokeWidth: Float,
    modifier: Modifier,
) {
    // The shadow comes before the clip and with clip off, so it draws outside the rounded corners
    // while the image and outlines are clipped to them.
    Box(
        modifier = modifier
            .shadow(10.dp, RoundedCornerShape(ImageCornerRadius), clip = false)
            .clip(RoundedCornerShape(ImageCornerRadius))
            .background(PicchiTheme.colors.backgroundSecondaryGray)
    ) {
        // Loaded from the source's image path, while the outline placement uses the source's
        // stored aspect ratio rather than the loaded picture's size.
        AsyncImage(
            model = item.source.imagePath,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = contentScale,
        )
        PortraitFaceContours(
            faces = item.faceLocations,
            selectedIds = selectedIds,
            imageAspectRatio = item.source.aspectRatio,
            isCropped = contentScale == ContentScale.Crop,
            strokeWidth = strokeWidth,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Two fixed columns; each cell is a column wide and as tall as its aspect ratio gives, so cells
 * stagger, and the shared gridState lets the screen scroll to an item.
 */
@Composable
internal fun PortraitMultiImageContent(
    items: List<PortraitDistinguishImageItem>,
    selectedIds: Set<String>,
    gridState: LazyStaggeredGridState,
    modifier: Modifier,
) {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(ContentHorizontalPadding, 16.dp, ContentHorizontalPadding, 16.dp),
        verticalItemSpacing = 16.dp,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        items(items) { item ->
            val aspectRatio = item.source.aspectRatio.takeIf { ratio -> ratio > 0f } ?: 1f
            PortraitImageCell(
                item = item,
                selectedIds = selectedIds,
                contentScale = ContentScale.Crop,
                strokeWidth = with(LocalDensity.current) { 2.dp.toPx() },
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio),
            )
        }
    }
}

/**
 * Fits the single image, centred, into the space left after the side padding; a null item leaves
 * the area empty.
 */
@Composable
internal fun PortraitSingleImageContent(
    item: PortraitDistinguishImageItem?,
    selectedIds: Set<String>,
    modifier: Modifier,
) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ContentHorizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        if (item != null) {
            val aspectRatio = item.source.aspectRatio.takeIf { ratio -> ratio > 0f } ?: 1f
            // E.g. 300dp wide and 400dp tall: ratio 1.5 gives min(300, 600) = 300 by 200, and
            // ratio 0.5 gives min(300, 200) = 200 by 400, so the cell never exceeds either bound.
            val imageWidth = minOf(maxWidth, maxHeight * aspectRatio)
            PortraitImageCell(
                item = item,
                selectedIds = selectedIds,
                contentScale = ContentScale.Fit,
                strokeWidth = with(LocalDensity.current) { 2.dp.toPx() },
                modifier = Modifier.size(imageWidth, imageWidth / aspectRatio),
            )
        }
    }
}

/**
 * Checked or unchecked 16dp icon for the select-all control.
 */
@Composable
internal fun SelectAllIcon(selected: Boolean) {
    Image(
        painter = painterResource(if (selected) R.drawable.portrait_distinguish_select_all_checked else R.drawable.portrait_distinguish_select_all_unchecked),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
    )
}

/** Builds a smooth curve through the points, using neighbouring points as Catmull-Rom style control handles. */
internal fun buildSmoothPath(points: List<Offset>): Path {
    // No points give an empty path; a single point gives only the move, since there is no segment.
    if (points.isEmpty()) {
        return Path()
    }
    val path = Path()
    path.moveTo(points.first().x, points.first().y)
    // One cubic segment per consecutive pair of points; the path is left open.
    for (index in 0 until points.lastIndex) {
        // At each end the missing neighbour is replaced by the endpoint itself, which shortens the
        // handle there.
        val previous = points.getOrElse(index - 1) { points[index] }
        val current = points[index]
        val next = points[index + 1]
        val afterNext = points.getOrElse(index + 2) { next }
        // E.g. points (0,0), (6,0), (12,6): the first segment's handles are (0,0) + (6,0)/6 =
        // (1,0) and (6,0) - (12,6)/6 = (4,-1), and it ends at (6,0).
        path.cubicTo(
            current.x + (next.x - previous.x) / 6f,
            current.y + (next.y - previous.y) / 6f,
            next.x - (afterNext.x - current.x) / 6f,
            next.y - (afterNext.y - current.y) / 6f,
            next.x,
            next.y,
        )
    }
    return path
}

/** The candidate as a face to draw on its image, credited to personId ("" when not grouped). */
private fun PortraitDistinguishFaceCandidate.toFaceLocation(personId: String) = PortraitDistinguishFaceLocation(
    personId = personId,
    conversationId = conversationId,
    sourceId = sourceId,
    originalFaceId = originalFaceId,
    normalizedFaceRect = normalizedFaceRect,
    normalizedFacePoints = normalizedFacePoints,
    normalizedHeadPoints = normalizedHeadPoints,
    nonNormalizedFacePoints = nonNormalizedFacePoints,
    detectionImageSize = detectionImageSize,
    nonNormalizedHeadPoints = nonNormalizedHeadPoints,
    eulerAngles = eulerAngles,
    faceRects = faceRects,
)

/**
 * The person's representative face cut out of its image (its normalized face rect, kept inside
 * the image); null when the image can't be read.
 */
private fun loadPortraitAvatarBitmap(person: PortraitDistinguishPerson): Bitmap? {
    // The crop reads the representative face's own image path, not any image on screen.
    val face = person.representative
    val image = BitmapFactory.decodeFile(face.imagePath) ?: return null
    val rect = face.normalizedFaceRect
    // E.g. a 1000x800 image with rect left 0.2, top 0.1, right 0.5 and bottom 0.6 gives pixels
    // 200, 80, 500 and 480, so a 300x400 avatar.
    val left = (rect.left * image.width).toInt().coerceIn(0, image.width - 1)
    val top = (rect.top * image.height).toInt().coerceIn(0, image.height - 1)
    // Right and bottom are forced past left and top, so even an empty or inverted rect yields at
    // least one pixel in each direction.
    val right = (rect.right * image.width).toInt().coerceIn(left + 1, image.width)
    val bottom = (rect.bottom * image.height).toInt().coerceIn(top + 1, image.height)
    val avatar = Bitmap.createBitmap(image, left, top, right - left, bottom - top)
    // createBitmap can return the source itself when the crop spans the whole image, so the source
    // is recycled only when a separate bitmap came back.
    if (avatar !== image) image.recycle()
    return avatar
}
