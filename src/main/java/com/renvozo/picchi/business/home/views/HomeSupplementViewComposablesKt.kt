/*
 * Builds the full-screen supplement overlay for the home screen: a row of content tabs above a
 * horizontal pager, plus a full-screen creator DNA profile and a makeup detail view drawn over it.
 * HomeSupplementView holds all local state: the chosen tab, the open profile and the makeup state
 * with its open look. It shows a tab only when that tab's data is non-empty, and keeps the pager
 * and the chosen tab in step in both directions. System back and the top button close the makeup
 * detail before the profile. HomeSupplementTopNavigationButton and SupplementTabItem only draw;
 * they get their state and callbacks from the view.
 */
package com.renvozo.picchi.business.home.views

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.CircularButton
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.home.state.HomeCreatorDnaDisplay
import kotlinx.coroutines.flow.distinctUntilChanged
import app.home.state.HomeSceneDisplay
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import weldarex.HomeMakeupLookDisplay
import weldarex.HomeMakeupDisplay
import weldarex.MakeupInspirationsState
import app.foundation.style.IconFontRes

/**
 * Supplement area shown over the home content, with switchable content tabs and full-screen
 * creator DNA profile and makeup detail views.
 */
@Composable
fun HomeSupplementView(
    creatorDnaItems: List<HomeCreatorDnaDisplay>,
    homeMakeupDisplay: HomeMakeupDisplay,
    inspirations: List<HomeSceneDisplay>,
    hotPicks: List<HomeHotPickDisplay>,
    isExpanded: Boolean,
    isLoading: Boolean,
    onCreatorDnaClick: (HomeCreatorDnaDisplay) -> Unit,
    onMakeupSelect: (HomeMakeupLookDisplay) -> Unit,
    onInspirationClick: (HomeSceneDisplay) -> Unit,
    onHotPickClick: (HomeHotPickDisplay) -> Unit,
    onCreatorDnaProfileShownChange: (Boolean) -> Unit = {},
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // rememberSaveable keeps the chosen tab when the activity is recreated. The value may name a
    // tab that is currently hidden; pagerTabState then picks the tab that is actually shown.
    var selectedTab by rememberSaveable { mutableStateOf(HomeSupplementContentTab.CREATOR_DNA) }
    // When this is non-null, the profile view replaces the whole tab column. It uses plain
    // remember, so an open profile is not restored after recreation.
    var creatorDnaProfile by remember { mutableStateOf<HomeCreatorDnaDisplay?>(null) }
    // Seeded from homeMakeupDisplay only on first composition; later displays arrive through the
    // effect keyed on homeMakeupDisplay. A non-null detailIdentity opens the detail overlay for
    // that look.
    var makeupInspirationsState by remember {
        mutableStateOf(
            MakeupInspirationsState(
                display = homeMakeupDisplay
            )
        )
    }
    // Both grid states are created here, outside the pager pages, so each grid keeps its scroll
    // position while its page is off-screen.
    val hotPicksListState = rememberLazyStaggeredGridState()
    val inspirationsListState = rememberLazyStaggeredGridState()
    val hasCreatorDna = creatorDnaItems.isNotEmpty()
    // Reads the local copy of the display, not the homeMakeupDisplay parameter. A new display
    // therefore affects this flag only after the copy effect runs.
    val hasMakeup = makeupInspirationsState.display.artists.isNotEmpty()
    val hasHotPicks = hotPicks.isNotEmpty()
    val hasInspirations = inspirations.isNotEmpty()
    // Tabs always appear in this fixed order. For example, if only makeup and inspirations have
    // data, visibleTabs is [MAKEUP, INSPIRATIONS] and pager page 1 is INSPIRATIONS.
    val visibleTabs = remember(hasCreatorDna, hasMakeup, hasHotPicks, hasInspirations) {
        buildList {
            if (hasCreatorDna) add(HomeSupplementContentTab.CREATOR_DNA)
            if (hasMakeup) add(HomeSupplementContentTab.MAKEUP)
            if (hasHotPicks) add(HomeSupplementContentTab.HOT_PICKS)
            if (hasInspirations) add(HomeSupplementContentTab.INSPIRATIONS)
        }
    }
    // Picks selectedTab if it is visible, otherwise the first visible tab, otherwise selectedTab
    // itself when no tab is visible. Example: selectedTab is CREATOR_DNA and visibleTabs is
    // [HOT_PICKS], so this gives HOT_PICKS. The remember keys rebuild it whenever either input
    // changes.
    val pagerTabState = remember(selectedTab, visibleTabs) {
        derivedStateOf {
            visibleTabs.firstOrNull { it == selectedTab } ?: visibleTabs.firstOrNull() ?: selectedTab
        }
    }
    // indexOf returns -1 when the tab is absent or the list is empty; coerceAtLeast turns that
    // into page 0.
    val pagerInitialPage = visibleTabs.indexOf(pagerTabState.value).coerceAtLeast(0)
    // The page count is read from the size of visibleTabs, so the pager has exactly one page per
    // shown tab.
    val pagerState = rememberPagerState(
        initialPage = pagerInitialPage,
        pageCount = { visibleTabs.size }
    )
    // The same bottom inset goes to every page; the makeup page receives it as a Dp through
    // calculateBottomPadding.
    val pagerContentPadding = PaddingValues(top = 0.dp, bottom = spaceSection)
    // Clearing the profile returns to the tabbed column. These remembered lambdas capture
    // delegated state variables, so they read and write the current values even though they are
    // created only once.
    val onReopenCreatorDna = remember { { creatorDnaProfile = null } }
    // Clearing detailIdentity makes activeDetailPopup null, which removes the detail overlay while
    // keeping the current display.
    val onCloseMakeupDetail = remember {
        {
            makeupInspirationsState = makeupInspirationsState.copy(
                detailIdentity = null
            )
        }
    }
    val isCreatorDnaProfileShown = creatorDnaProfile != null
    // Closes the makeup detail first, then the creator DNA profile.
    val onClosePopup = remember {
        {
            if (makeupInspirationsState.detailIdentity != null) {
                onCloseMakeupDetail()
            } else {
                onReopenCreatorDna()
            }
        }
    }

    // Intercepts system back only while a profile is open or detailIdentity resolves to a look
    // through findItem. At other times the back press goes to outer handlers.
    BackHandler(
        enabled = isCreatorDnaProfileShown || makeupInspirationsState.let { state ->
            state.detailIdentity?.let(state::findItem)
        } != null,
        onBack = onClosePopup
    )

    // When the creator DNA list becomes empty, any open profile is closed, because its tab no
    // longer exists.
    LaunchedEffect(hasCreatorDna) {
        if (!hasCreatorDna) {
            onReopenCreatorDna()
        }
    }

    // Each time the overlay is expanded while creator DNA items exist, the CREATOR_DNA tab is
    // chosen. The effect also reruns when items first appear during expansion.
    LaunchedEffect(isExpanded, hasCreatorDna) {
        if (!isExpanded || !hasCreatorDna) return@LaunchedEffect
        selectedTab = HomeSupplementContentTab.CREATOR_DNA
    }

    // Once loading has finished and makeup artists exist, the MAKEUP tab is chosen. The effect
    // reruns whenever either key changes.
    LaunchedEffect(isLoading, hasMakeup) {
        if (isLoading || !hasMakeup) return@LaunchedEffect
        selectedTab = HomeSupplementContentTab.MAKEUP
    }

    // Replaces only the display and keeps detailIdentity, so an open detail stays open if its look
    // is still present.
    LaunchedEffect(homeMakeupDisplay) {
        makeupInspirationsState = makeupInspirationsState.copy(
            display = homeMakeupDisplay
        )
    }

    // Keep pager and selected tab in sync in both directions.
    LaunchedEffect(pagerTabState.value, visibleTabs) {
        // This is the tab-to-pager direction. A tab click or a change in visible tabs jumps the
        // pager, without animation, to the resolved tab's page; -1 falls back to page 0.
        val targetPage = visibleTabs.indexOf(pagerTabState.value).coerceAtLeast(0)
        if (pagerState.currentPage != targetPage) {
            pagerState.scrollToPage(targetPage)
        }
    }

    // This is the pager-to-tab direction: a swipe writes the settled page's tab into selectedTab.
    // getOrNull skips page indexes past the end after tabs shrink. The effect restarts when
    // visibleTabs changes, so the lambda never reads a stale list.
    LaunchedEffect(pagerState, visibleTabs) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                val tab = visibleTabs.getOrNull(page) ?: return@collect
                if (selectedTab != tab) {
                    selectedTab = tab
                }
            }
    }

    // The constant key adds nothing, so this reports every change of the flag to the caller,
    // including the initial false.
    LaunchedEffect(true, isCreatorDnaProfileShown) {
        onCreatorDnaProfileShownChange(isCreatorDnaProfileShown)
    }

    // When the view leaves composition, it reports false so the caller is not left thinking a
    // profile is still shown.
    DisposableEffect(Unit) {
        onDispose {
            onCreatorDnaProfileShownChange(false)
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        // Capture touch events in the supplement popup area so that gestures
        // do not pass through to the underlying home content.
        Box(
            modifier = Modifier
                .matchParentSize()
                .testTag("home_supplement_gesture_blocker")
                .blockPointerPassthrough()
        )

        // findItem turns the stored look id into a look; this is null when no id is set or when no
        // look is found.
        val activeDetailPopup = makeupInspirationsState.let { state ->
            state.detailIdentity?.let(state::findItem)
        }
        // The detail is drawn only when an artist contains that look.
        val activeCollection = makeupInspirationsState.let { state ->
            state.detailIdentity?.let { identity ->
                state.display.artists.firstOrNull { artist ->
                    artist.looks.any { look -> look.id == identity }
                }
            }
        }

        // Copied to a local val because a delegated var cannot be smart-cast to non-null.
        val profile = creatorDnaProfile
        if (profile != null) {
            // Tapping use forwards the profile to onCreatorDnaClick; the profile stays open until
            // it is closed through back.
            HomeCreatorDnaProfileView(
                item = profile,
                onUseTap = { onCreatorDnaClick(profile) },
                modifier = Modifier.fillMaxSize()
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .statusBarsPadding()
            ) {
                // Pushes the tab strip down below the top navigation button, which is drawn later
                // in the same Box at TopStart.
                Spacer(modifier = Modifier.height(46.dp))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                ) {
                    // Drawn before the LazyRow, so the row sits above it. It consumes pointer
                    // events across the 56dp strip.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .testTag("home_supplement_tabs_gesture_blocker")
                            .consumePointerEvents()
                    )
                    LazyRow(
                        modifier = Modifier.matchParentSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Keys use the enum name, so each tab item keeps its identity when other
                        // tabs appear or disappear.
                        items(visibleTabs, key = { it.name }) { tab ->
                            val (title, tag) = when (tab) {
                                HomeSupplementContentTab.CREATOR_DNA -> stringResource(R.string.feed_entry_creator_dna_title) to "supplement_tab_creator"
                                HomeSupplementContentTab.MAKEUP -> stringResource(R.string.feed_entry_makeup_title) to "supplement_tab_makeup"
                                HomeSupplementContentTab.HOT_PICKS -> stringResource(R.string.feed_entry_hot_review_title) to "supplement_tab_hot_picks"
                                HomeSupplementContentTab.INSPIRATIONS -> stringResource(R.string.feed_entry_inspiration_title) to "supplement_tab_inspirations"
                            }
                            // The highlight follows the resolved tab rather than the raw
                            // selectedTab, so it matches the page being shown. A click only sets
                            // selectedTab; the tab-to-pager effect then scrolls the pager.
                            SupplementTabItem(
                                label = title,
                                isSelected = pagerTabState.value == tab,
                                tag = tag,
                                onClick = { selectedTab = tab }
                            )
                        }
                    }
                }

                // With no visible tabs there is no pager, since pageCount would be zero; only the
                // empty strip remains.
                if (visibleTabs.isNotEmpty()) {
                    Box(modifier = Modifier.weight(1f)) {
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier
                                .fillMaxSize()
                                .testTag("home_supplement_pager")
                        ) { page ->
                            when (visibleTabs[page]) {
                                HomeSupplementContentTab.CREATOR_DNA -> {
                                    // Tapping an item stores it as creatorDnaProfile, which swaps
                                    // the whole column for the full-screen profile.
                                    HomeCreatorDnaStaggeredGrid(
                                        items = creatorDnaItems,
                                        onItemClick = { item -> creatorDnaProfile = item },
                                        contentPadding = pagerContentPadding,
                                        modifier = Modifier.fillMaxSize()
                                    )
                                }
                                HomeSupplementContentTab.MAKEUP -> {
                                    // isVisible is true only while MAKEUP is the resolved tab. A
                                    // cover tap stores the look id, which opens the detail
                                    // overlay; exposure events are ignored here.
                                    HomeMakeupListView(
                                        state = makeupInspirationsState,
                                        pageInset = pagerContentPadding.calculateBottomPadding(),
                                        isVisible = pagerTabState.value == HomeSupplementContentTab.MAKEUP,
                                        onCoverTap = { look ->
                                            makeupInspirationsState = makeupInspirationsState.copy(
                                                detailIdentity = look.id
                                            )
                                        },
                                        onApplyTap = onMakeupSelect,
                                        onLookExposure = {},
                                        modifier = Modifier.fillMaxSize()
                                    )
                                }
                                HomeSupplementContentTab.HOT_PICKS -> {
                                    // Hot picks and inspirations share one grid composable with
                                    // separate list states; inspirations pass an empty title for
                                    // each item.
                                    PublicGridContent(
                                        items = hotPicks,
                                        key = { it.id },
                                        cover = { it.cover },
                                        title = { it.title },
                                        onItemClick = onHotPickClick,
                                        state = hotPicksListState,
                                        contentPadding = pagerContentPadding,
                                        modifier = Modifier.fillMaxSize()
                                    )
                                }
                                HomeSupplementContentTab.INSPIRATIONS -> {
                                    PublicGridContent(
                                        items = inspirations,
                                        key = { it.id },
                                        cover = { it.cover },
                                        title = { "" },
                                        onItemClick = onInspirationClick,
                                        state = inspirationsListState,
                                        contentPadding = pagerContentPadding,
                                        modifier = Modifier.fillMaxSize()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Declared after the content, so it is drawn over both the profile and the tab column. Its
        // creator DNA back action follows the same order as onClosePopup.
        HomeSupplementTopNavigationButton(
            isCreatorDnaProfileFullscreen = isCreatorDnaProfileShown,
            onBack = onBack,
            onCreatorDnaBack = remember {
                {
                    if (makeupInspirationsState.detailIdentity != null) {
                        onCloseMakeupDetail()
                    } else {
                        onReopenCreatorDna()
                    }
                }
            },
            modifier = Modifier.align(Alignment.TopStart)
        )

        // Drawn last, above the navigation button, and only when both the look and its owning
        // artist are found.
        if (activeDetailPopup != null && activeCollection != null) {
            HomeMakeupDetailView(
                artist = activeCollection,
                look = activeDetailPopup,
                onDismiss = onCloseMakeupDetail,
                onApplyTap = onMakeupSelect,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Top-left back button for the supplement popup.
 */
@Composable
fun HomeSupplementTopNavigationButton(
    isCreatorDnaProfileFullscreen: Boolean,
    onBack: () -> Unit,
    onCreatorDnaBack: () -> Unit,
    modifier: Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a profile open, the button becomes a back icon that calls onCreatorDnaBack;
            // otherwise it is a close icon that calls onBack.
            val buttonClick = if (isCreatorDnaProfileFullscreen) {
                onCreatorDnaBack
            } else {
                onBack
            }
            val iconRes = if (isCreatorDnaProfileFullscreen) R.string.icon_back else R.string.icon_close
            val buttonTestTag = if (isCreatorDnaProfileFullscreen) {
                "home_creator_dna_profile_back"
            } else {
                "inspirations_back"
            }

            // The profile variant is a plain debounced Box of fixed size with a font icon. The
            // other variant uses CircularButton, which has its own styling.
            if (isCreatorDnaProfileFullscreen) {
                Box(
                    modifier = Modifier
                        .padding(start = edgePadding, top = 8.dp, bottom = 8.dp)
                        .size(backButtonSize)
                        .testTag(buttonTestTag)
                        .debouncedClickableNoRipple(onClick = buttonClick),
                    contentAlignment = Alignment.CenterStart
                ) {
                    IconFontRes(
                        resId = iconRes,
                        color = PicchiTheme.colors.contentWhite,
                        fontSize = 24.sp
                    )
                }
            } else {
                CircularButton(
                    onClick = buttonClick,
                    modifier = Modifier
                        .padding(start = edgePadding, top = 8.dp, bottom = 8.dp)
                        .testTag(buttonTestTag),
                    iconId = iconRes,
                    iconTint = PicchiTheme.colors.contentWhite,
                )
            }
            // Takes up the rest of the row so the button stays pinned to the start edge.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Draws one pill-shaped tab. Selection changes the background and text colours and adds a faint
 * oval drawn behind the background.
 */
@Composable
fun SupplementTabItem(
    label: String,
    isSelected: Boolean,
    tag: String,
    onClick: () -> Unit,
) {
    // The click is wrapped with rememberDebouncedClick from the shared extensions before it is
    // passed to clickable.
    val rememberedOnClick = rememberDebouncedClick(onClick = { onClick() })
    val palette = PicchiTheme.colors
    val baseModifier = Modifier.height(32.dp)
    val glowColor = palette.contentBlack.copy(alpha = 0.04f)
    Box(
        modifier = (
            if (isSelected) {
                // onDrawBehind draws the oval before the rest of the chain, so the background set
                // later in the chain paints over it.
                baseModifier.drawWithCache {
                    onDrawBehind {
                        drawOval(color = glowColor)
                    }
                }
            } else {
                baseModifier
            }
            )
            .background(
                if (isSelected) palette.backgroundPrimaryWhite else palette.backgroundTertiary,
                shape = RoundedCornerShape(16.dp),
            )
            .testTag(tag)
            .clickable(onClick = rememberedOnClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The tab text stays on one line and is clipped, with no ellipsis, if it is too wide.
        Text(
            text = label,
            color = if (isSelected) palette.contentBlack else palette.contentSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Clip,
            style = centeredTextStyle,
        )
    }
}

/**
 * Turning off includeFontPadding and centering within the line height without trimming places the
 * glyphs in the middle of the 20sp line, which centers them in the 32dp pill.
 */
val centeredTextStyle = TextStyle(
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None,
    ),
)

/**
 * Layout constants for the top navigation button.
 */
val edgePadding = 16.dp
/**
 * Used only for the icon box shown while a profile is open; edgePadding is shared by both button
 * variants.
 */
val backButtonSize = 32.dp
