/*
 * Drives an album picker page by holding its state in one AlbumUIState flow and turning user taps
 * into selection changes. Ordinary media comes through a Pager that is rebuilt whenever the chosen
 * bucket or the portrait filter changes. Live-photo-only pages scan into a gallery instead, and
 * that gallery is filtered in memory. Selection goes through one of three paths: plain toggling,
 * per-photo visual checks guarded by version counters, or LoRA pair groups with a slot cursor.
 * Finishing runs in a fixed order: onFinishClick checks the stored cloud-upload consent, then the
 * commercial quota, then the interceptor's check. Only after all three pass is the result handed
 * to the interceptor.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.model.AlbumAsset
import app.album.model.AlbumInterceptResult
import app.album.model.AlbumInterceptor
import app.album.model.AlbumSelectionResult
import app.album.mode.AlbumMode
import app.album.mode.AlbumModel
import app.album.mode.LivePhotoGalleryState
import app.album.mode.AlbumPageParams
import app.album.mode.AlbumUIState
import app.album.mode.LoraPhotoItem
import app.album.mode.MediaItem
import android.app.Application
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.album.datasource.PhotoPagingSource
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase
import com.renvozo.picchi.business.album.usecase.AlbumLoraUseCase
import com.renvozo.picchi.business.album.usecase.CommercialBannerCalculator
import com.renvozo.picchi.business.album.usecase.LivePhotoDemand
import com.renvozo.picchi.business.album.usecase.LivePhotoState
import com.renvozo.picchi.business.album.usecase.LoraSelectionResult
import com.renvozo.picchi.business.album.usecase.MediaPermissionChecker
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.usecase.PhotoDataUseCase
import com.renvozo.picchi.business.album.usecase.PreparationState
import com.renvozo.picchi.business.album.usecase.PortraitDetectionUseCase
import com.renvozo.picchi.business.album.usecase.PortraitDetector
import com.renvozo.picchi.business.album.view.preview.PreviewData
import com.renvozo.picchi.business.main.lora.LoraCheckResult
import com.renvozo.picchi.businessv2.album.CommercialNextStep
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.businessv2.album.PortraitCacheRepo
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.LivePhotoConfig
import com.renvozo.picchi.foundation.service.VipMemberType
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import androidx.paging.Pager
import androidx.paging.PagingConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.prefs.Prefs
import toast.ToastUtil
import app.editmessage.VisualPart
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Opt-in is needed for flatMapLatest in photos. A null interceptor makes a plain finish continue,
 * but an auto-enhance finish stops.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AlbumViewModel(
    application: Application,
    val config: AlbumPageParams,
    val interceptor: AlbumInterceptor?
) : AndroidViewModel(application) {

    /**
     * The same resolver is shared by the photo data use case and the portrait detection use case.
     */
    private val contentResolver: ContentResolver by lazy { application.contentResolver }

    private val photoDataUseCase = PhotoDataUseCase(contentResolver)

    private val portraitDetectionUseCase = PortraitDetectionUseCase(contentResolver)

    /**
     * Runs the visual requirement checks for toggleVisualConstrainedSelection. Its requests are
     * keyed by visualRequestKey so they can be cancelled.
     */
    private val portraitDetector = PortraitDetector()

    /**
     * Handles LoRA group checks, toggles, deselection and creation errors, using the detector from
     * config.
     */
    private val loraUseCase = AlbumLoraUseCase(application, config.loraDetector)

    private val livePhotoConfig: LivePhotoConfig = LivePhotoConfig

    /**
     * Lazy, so the live-photo use case is only built when something first touches it; the
     * live-mode paths are the ones that do.
     */
    val livePhotoUseCase: AlbumLivePhotoUseCase by lazy {
        AlbumLivePhotoUseCase(application, photoDataUseCase, livePhotoConfig)
    }

    /**
     * True when the media type allows live photos but not images. It selects the live loading path
     * and the media type used for quotas.
     */
    private val isLivePhotoOnly =
        config.mediaType.includes(MediaType.LIVE_PHOTO) && !config.mediaType.includes(MediaType.IMAGE)

    /**
     * Present only when commercial limits are on. A null calculator means there is no banner
     * state, no membership gate in onFinishClick and no quota cap in maxSelectCount.
     */
    private val commercialCalculator: CommercialBannerCalculator? = if (config.commercialEnabled) {
        CommercialBannerCalculator(
            if (!isLivePhotoOnly) MediaType.IMAGE else MediaType.LIVE_PHOTO,
            config.existingMediaCount,
            config.replacingMediaCount,
            VipManager.getVipMemberType()
        )
    } else {
        null
    }

    private val reportedPhotoIds = LinkedHashSet<Long>()

    /**
     * Fixed for the ViewModel's life. When config turns the feature off, the remote config and
     * region are never read.
     */
    private val autoEnhanceEnabled: Boolean =
        if (config.autoEnhanceEnabled) isAutoEnhanceEntryOpen(RegionHelper.getRegionCode()) else false

    /**
     * The portrait flag starts from config. The banner state is null when there is no calculator.
     */
    private val _uiState = MutableStateFlow(
        AlbumUIState(isPortraitMode = config.portraitOnly, commercial = commercialCalculator?.buildUiState())
    )
    val uiState: StateFlow<AlbumUIState> = _uiState.asStateFlow()

    /**
     * With one buffer slot, tryEmit from plain code can queue one event for a slow collector. With
     * replay 0, an event emitted while nobody collects is dropped.
     */
    private val _events = MutableSharedFlow<AlbumMembershipRequest>(extraBufferCapacity = 1)
    val events: SharedFlow<AlbumMembershipRequest> = _events.asSharedFlow()

    /**
     * Stays null until loadAlbums picks an album, so the first Pager is built with no bucket id or
     * count.
     */
    private val selectedBucket = MutableStateFlow<AlbumModel?>(null)

    private val portraitFilter = MutableStateFlow(config.portraitOnly)

    /**
     * Always the source most recently made by the Pager factory, so invalidate() reloads whatever
     * list is showing now.
     */
    private var pagingSource: PhotoPagingSource? = null
    private var loadAlbumsJob: Job? = null
    private var hasReportedExposure: Boolean = false
    private var isLivePhotoMode: Boolean = false
    /**
     * Keeps the live-only branch of loadMedia from running twice, for example from init and again
     * from a permission grant.
     */
    private var mediaLoadStarted: Boolean = false
    /**
     * Ensures the first scan starts once; later rescans go through onPermissionRequestResult.
     */
    private var livePhotoLoadStarted: Boolean = false
    private var livePhotoJob: Job? = null
    private var livePhotoGalleryStarted: Boolean = false
    private var portraitDetectionStarted: Boolean = false
    /**
     * The live photo shown in the preview. It is sent with the selection as demand so its video
     * gets prepared.
     */
    private var previewLivePhoto: MediaItem? = null
    /**
     * While true, taps on photos and cancelSelection are ignored so the selection cannot change
     * during a finish.
     */
    private var isFinishing: Boolean = false
    private var finishJob: Job? = null
    /**
     * Remembers the auto-enhance flag while the cloud-upload alert is showing, so
     * confirmCloudUpload resumes with it.
     */
    private var pendingAutoEnhance: Boolean = false
    private var autoEnhanceExposureReported: Boolean = false

    /**
     * Each change of bucket or filter builds a new Pager, and flatMapLatest drops the previous
     * one. cachedIn keeps loaded pages in viewModelScope, so a new collector after rotation does
     * not reload. For example, turning the portrait filter on swaps pages of 36 for pages of 21.
     */
    val photos: Flow<PagingData<MediaItem>> = combine(selectedBucket, portraitFilter) { bucket, portraitOnly ->
        // Portrait filtering uses smaller pages (21) than plain loading (36).
        val pageSize = if (portraitOnly) 21 else 36
        // initialLoadSize is set to pageSize so the first load fetches one page, not Paging's
        // default of three pages.
        Pager(PagingConfig(pageSize = pageSize, initialLoadSize = pageSize)) {
            // The factory runs again on every invalidate, and each new source replaces
            // pagingSource.
            PhotoPagingSource(photoDataUseCase, bucket?.id, bucket?.count, portraitOnly, portraitDetectionUseCase)
                .also { source -> pagingSource = source }
        }.flow
    }.flatMapLatest { it }.cachedIn(viewModelScope)

    // Bumped on every new or invalidated visual check so stale results can be dropped
    private val visualRequestVersions = LinkedHashMap<Long, Long>()
    /**
     * Photos whose visual check is still running. Single mode cancels the others when a new photo
     * is tapped, and onCleared cancels their detector requests.
     */
    private val pendingVisualPhotos = LinkedHashMap<Long, MediaItem>()
    private val visualRequestJobs = LinkedHashMap<Long, Job>()
    /**
     * The latest detector-cancel job per photo id. A new check or cancel for the same id joins it
     * first, so a cancel cannot land after the next detect has started.
     */
    private val visualCancellationJobs = LinkedHashMap<Long, Job>()

    /**
     * Runs in order: LoRA slot setup, the page-open analytics event, the permission check with the
     * first load, the commercial banner collectors, then the interceptor's refresh signal.
     */
    init {
        (config.mode as? AlbumMode.LoraAlbumMode)?.let { loraAlbumModeInit(it) }
        val enterFrom = config.enterFrom
        val mediaType = config.mediaType
        val extraParams = config.extraEventParams
        val params = LinkedHashMap<String, Any>()
        params["page_name"] = enterFrom.enterFromString
        // The function id comes with the extra params (func_id) for entries that have one.
        params["func_id"] = ""
        // Only the two card entries count as cards.
        params["is_card"] = if (enterFrom == AlbumEnterFrom.HOME_RECOMMENDED_CARD || enterFrom == AlbumEnterFrom.SAVE_FEATURE_CARD) "1" else "0"
        // Bubble entries are recognised by the enum constant's name prefix.
        params["is_bubble"] = if (enterFrom.name.startsWith("BUBBLE_")) "1" else "0"
        params["is_login"] = if (!AccountManager.isLogin()) "0" else "1"
        // Extra params are added after the defaults, so they overwrite keys such as func_id.
        if (extraParams != null) {
            params.putAll(extraParams)
        }
        // Uses the same test as isLivePhotoOnly to report "live" or "photo".
        val eventParams = params + ("entry_type" to
                if (mediaType.includes(MediaType.LIVE_PHOTO) && !mediaType.includes(MediaType.IMAGE)) "live"
                else "photo")
        AnalyticsUtil.trackEventWithParams("picchi_album", eventParams)

        // Checked once at construction. Without permission nothing loads until updatePermission or
        // onPermissionRequestResult reports a grant.
        val hasPermission = MediaPermissionChecker.hasMediaPermission(application, config.mediaType)
        _uiState.update { it.copy(hasPermission = hasPermission) }
        viewModelScope.launch {
            if (hasPermission) {
                loadMedia()
            }
        }

        val calculator = commercialCalculator
        if (calculator != null) {
            viewModelScope.launch {
                // Keeps the calculator's used count equal to the selection size.
                // distinctUntilChanged rebuilds the banner only when the count actually changes.
                uiState.map { it.selectedPhotos.size }.distinctUntilChanged().collect { count ->
                    calculator.usedCount = count
                    _uiState.update { it.copy(commercial = calculator.buildUiState()) }
                }
            }
            // Membership changes from either VIP flow refresh the banner with the new member type.
            VipManager.vipInfo.onEach { refreshCommercialStage() }.launchIn(viewModelScope)
            VipManager.subscriptionState.onEach { refreshCommercialStage() }.launchIn(viewModelScope)
        }

        // Each emission from the interceptor reloads the current page source. Nothing happens
        // while no source has been created.
        val refreshSignal = interceptor?.observeSelection()
        if (refreshSignal != null) {
            viewModelScope.launch {
                refreshSignal.collect { pagingSource?.invalidate() }
            }
        }
    }

    /**
     * Every group slot exists from the start and the pairs handed in fill the first ones. The
     * cursor starts at the "group,side" index handed in when it is a slot that is empty (or a
     * retry's), else at the first empty slot, else at (0, 0).
     */
    private fun loraAlbumModeInit(mode: AlbumMode.LoraAlbumMode) {
        // For example, maxGroupCount 3 with two pairs handed in gives three groups, the last being
        // (null, null). If more pairs are handed in than the maximum, all of them are kept.
        val groups = List(max(mode.maxGroupCount, mode.selectedGroups.size)) { i ->
            mode.selectedGroups.getOrNull(i) ?: (null to null)
        }
        // Slots run group by group, first side then second: (0,0), (0,1), (1,0), (1,1), and so on.
        val slots = groups.indices.flatMap { g -> listOf(g to 0, g to 1) }
        fun empty(slot: Pair<Int, Int>) = groups[slot.first].let { if (slot.second == 0) it.first == null else it.second == null }
        // A loraIndex of " 1, 1" parses to (1,1). "a,1" keeps only one number, fails the size
        // check and falls back to the first empty slot. A retry may point at a slot that is
        // already filled.
        val index = mode.loraIndex?.split(",")?.mapNotNull { it.trim().toIntOrNull() }
            ?.takeIf { it.size == 2 }?.let { it[0] to it[1] }?.takeIf { it in slots && (mode.retryTaskId != null || empty(it)) }
            ?: slots.firstOrNull { empty(it) } ?: (0 to 0)
        _uiState.update { it.copy(selectedGroups = groups, loraIndex = index) }
    }

    /**
     * Reads the "auto_enhance" entry from remote config. A missing or malformed part closes the
     * feature, except that a missing "entry" key opens it for every region.
     */
    private fun isAutoEnhanceEntryOpen(countryCode: String?): Boolean {
        val autoEnhance = ConfigConvertHelper.kvConfigs["auto_enhance"] as? JsonObject ?: return false
        val enable = autoEnhance["enable"] as? JsonPrimitive
        // "enable" must be a JSON boolean true. The string "true" is rejected because isString is
        // checked first.
        if (enable == null || enable.isString || enable.booleanOrNull != true) return false
        if (!autoEnhance.containsKey("entry")) return true
        val entry = autoEnhance["entry"] as? JsonObject ?: return false
        // An "entry" block without a usable region closes the feature, whatever its mode is.
        if (countryCode == null) return false
        val region = countryCode.trim().uppercase(Locale.ROOT).takeIf { it.isNotEmpty() } ?: return false
        // The mode must be a JSON string; it is compared trimmed and in lower case.
        val mode = (entry["mode"] as? JsonPrimitive)
            ?.takeIf { it.isString }
            ?.content
            ?.trim()
            ?.lowercase(Locale.ROOT)
            ?: return false
        val countryCodes = entry["country_codes"] as? JsonArray ?: return false
        val codes = LinkedHashSet<String>()
        for (element in countryCodes) {
            // Any malformed code disables the entry
            val code = (element as? JsonPrimitive)
                ?.takeIf { it.isString }
                ?.content
                ?.trim()
                ?.uppercase(Locale.ROOT)
                ?.takeIf { it.isNotEmpty() }
                ?: return false
            codes.add(code)
        }
        // For example, mode "include" with codes ["US"] and a region code of "us " gives "US", so
        // the entry is open. "exclude" would close it, and any other mode closes it.
        return when (mode) {
            "include" -> codes.contains(region)
            "exclude" -> !codes.contains(region)
            else -> false
        }
    }

    /**
     * Re-reads the member type before rebuilding, because the VIP flows only signal that something
     * changed.
     */
    private fun refreshCommercialStage() {
        val calculator = commercialCalculator ?: return
        calculator.memberType = VipManager.getVipMemberType()
        val stage = calculator.buildUiState()
        _uiState.update { it.copy(commercial = stage) }
    }

    /**
     * Picks the toast shown when a photo fails its check, from the parts all requirement groups
     * ask for and the parts detected.
     */
    private fun visualRequirementTip(detectedParts: List<VisualPart>): String {
        val requiredParts = config.visualRequirements.flatMap { group -> group.requires.parts }.distinct()
        val face = VisualPart.ZERO
        // The tip for VisualPart.ZERO is chosen when that part is the only one required, or when
        // at most one part is required and exactly ZERO was detected. Required [ZERO] gives that
        // tip. Required [ZERO, X], or one other part with nothing detected, gives the general tip.
        val resId = if (requiredParts != listOf(face) && (requiredParts.size > 1 || detectedParts != listOf(face))) {
            R.string.album_visual_requirement_tip
        } else {
            R.string.album_visual_requirement_face_tip
        }
        return getApplication<Application>().getString(resId)
    }

    /**
     * Outside LoRA mode selectedGroups is null, so this returns false.
     */
    fun isLoraPhotoSelected(photo: MediaItem): Boolean {
        val groups = _uiState.value.selectedGroups ?: return false
        return AlbumLoraUseCase.findPhotoIndex(photo, groups) != null
    }

    /**
     * Needs both LoRA mode and the mode's minimum number of filled groups.
     */
    fun isLoraSelectionComplete(): Boolean {
        val groups = _uiState.value.selectedGroups ?: return false
        val mode = config.mode as? AlbumMode.LoraAlbumMode ?: return false
        return AlbumLoraUseCase.hasEnoughSelectedGroups(mode.minGroupCount, groups)
    }

    /**
     * The live-only branch runs once. It starts live mode when the device supports it, and
     * otherwise falls back to plain albums. Other pages reload albums on every call, and each
     * reload cancels the one before it.
     */
    fun loadMedia() {
        if (isLivePhotoOnly) {
            if (mediaLoadStarted) return
            mediaLoadStarted = true
            viewModelScope.launch {
                if (LivePhotoUtil.isDeviceSupported(getApplication())) {
                    startLivePhotoMode()
                } else {
                    loadAlbums(false)
                }
            }
            return
        }
        loadAlbums(false)
    }

    /**
     * Idempotent: a second call returns at once, so the collectors and the scan are not started
     * twice.
     */
    private fun startLivePhotoMode() {
        if (isLivePhotoMode) return
        isLivePhotoMode = true
        _uiState.update { it.copy(isLivePhotoMode = true) }
        viewModelScope.launch {
            // Re-filters whenever the scan state, bucket, portrait filter or face cache changes.
            // The face count value itself is ignored; its emissions only make the portrait-only
            // list grow as detection caches results.
            combine(livePhotoUseCase.uiState, selectedBucket, portraitFilter, PortraitCacheRepo.faceCountFlow) { state, bucket, portraitOnly, _ ->
                state to LivePhotoGalleryState(state.items, filterPhotos(state.items, bucket, portraitOnly), state.isScanning, state.scanComplete)
            }.collect { (state, gallery) ->
                // In live mode the album list comes from the scan.
                _uiState.update { it.copy(livePhotoGallery = gallery, albums = state.albums) }
            }
        }
        if (!livePhotoGalleryStarted) {
            livePhotoGalleryStarted = true
            // A selected live photo whose files could not be prepared leaves the selection.
            viewModelScope.launch {
                livePhotoUseCase.eventFlow.collect { event ->
                    val id = (event as? PreparationState.SelectionPreparationFailed)?.sourceId?.toLongOrNull() ?: return@collect
                    // A failure for a photo that is no longer selected changes nothing and shows
                    // no toast.
                    if (_uiState.value.selectedPhotos.none { it.id == id }) return@collect
                    _uiState.update { old -> old.copy(selectedPhotos = old.selectedPhotos.filter { it.id != id }) }
                    syncLivePhotoDemand()
                    showToast(getApplication<Application>().getString(R.string.album_live_photo_prepare_failed))
                }
            }
        }
        // If the page opens with the portrait filter on, detection starts together with the scan.
        if (portraitFilter.value) {
            startLivePortraitDetectionIfNeeded()
        }
        if (!livePhotoLoadStarted) {
            livePhotoLoadStarted = true
            // The job is kept so a later permission grant can cancel this scan and start a fresh
            // one.
            livePhotoJob = viewModelScope.launch { livePhotoUseCase.scan() }
        }
    }

    /**
     * With refresh true the first album is chosen again; otherwise the current bucket is kept.
     * Cancelling the previous job stops a slower, older load from overwriting a newer result.
     */
    private fun loadAlbums(refresh: Boolean) {
        loadAlbumsJob?.cancel()
        loadAlbumsJob = viewModelScope.launch {
            val albums = photoDataUseCase.loadAlbums()
            val current = selectedBucket.value
            val bucket = if (refresh || current == null) albums.firstOrNull() else current
            _uiState.update { it.copy(albums = albums, selectedAlbum = bucket, isAlbumsLoaded = true) }
            // The bucket is set after the UI state, and this change makes the pager rebuild.
            selectedBucket.value = bucket
        }
    }

    /**
     * When onlySelectedMedia is false, the preview gets an empty list and only a start index.
     */
    fun navigateToPreview(index: Int, onlySelectedMedia: Boolean) {
        viewModelScope.launch {
            val state = _uiState.value
            val livePhotos = state.livePhotoGallery?.visibleItems ?: emptyList()
            val photos: List<MediaItem> = if (!onlySelectedMedia) {
                emptyList()
            } else if (config.mode !is AlbumMode.LoraAlbumMode) {
                state.selectedPhotos
            } else {
                // LoRA mode sends the media ids of both sides, group by group, and queries the
                // items from the media store.
                val groups = state.selectedGroups ?: emptyList()
                val photoIds = ArrayList<Long>()
                for (pair in groups) {
                    photoIds.addAll(listOfNotNull(pair.first?.mediaId, pair.second?.mediaId))
                }
                if (photoIds.isEmpty()) emptyList() else photoDataUseCase.queryPhotosByIds(photoIds)
            }

            // Returns without opening a preview when there is nothing to show: no selected media,
            // or an empty live gallery in live mode.
            if (onlySelectedMedia && photos.isEmpty() || !onlySelectedMedia && isLivePhotoMode && livePhotos.isEmpty()) {
                return@launch
            }

            val startIndex = when {
                // Clamped to the list, so index 5 with 3 photos becomes 2. The earlier return
                // guarantees the list is not empty.
                onlySelectedMedia -> index.coerceIn(0, photos.size - 1)
                isLivePhotoMode -> index.coerceIn(0, livePhotos.lastIndex)
                else -> index.coerceAtLeast(0)
            }

            val previewData = PreviewData(startIndex, onlySelectedMedia, photos)
            _uiState.update { it.copy(previewData = previewData) }

            // In live mode the shown photo becomes part of the demand, so its resources get
            // prepared.
            if (isLivePhotoMode) {
                val currentPhoto = if (onlySelectedMedia) {
                    photos.getOrNull(startIndex)
                } else {
                    livePhotos.getOrNull(startIndex)
                }
                if (isLivePhotoMode) {
                    previewLivePhoto = currentPhoto
                    syncLivePhotoDemand()
                }
            }
        }
    }

    /**
     * shouldReload is read before updatePermission. It is true only if media had already loaded
     * before this grant, in which case the existing data is refreshed. A first grant is loaded by
     * updatePermission's own loadMedia.
     */
    fun onPermissionRequestResult(granted: Boolean) {
        val shouldReload = _uiState.value.isAlbumsLoaded || isLivePhotoMode
        updatePermission(granted)
        if (granted && shouldReload) {
            if (isLivePhotoMode) {
                // The new job waits for the cancelled scan to finish before resetting, so the old
                // scan cannot write into the fresh state.
                val previous = livePhotoJob
                previous?.cancel()
                livePhotoJob = viewModelScope.launch {
                    previous?.join()
                    livePhotoUseCase.resetScan()
                    livePhotoUseCase.scan()
                }
                return
            }
            // Reloads the pages already showing and picks the first album again, because the newly
            // visible media can change the album list.
            pagingSource?.invalidate()
            loadAlbums(true)
        }
    }

    /** Media access was refused: the guide sends the user to the app's system settings. */
    fun requestPermission() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // context, not from an Activity.
        val application = getApplication<Application>()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", application.packageName, null))
        application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun updatePermission(granted: Boolean) {
        _uiState.update { it.copy(hasPermission = granted) }
        if (granted) {
            loadMedia()
        }
    }

    /**
     * Takes a snapshot of the selection first, so later taps do not change what is handed over.
     * Live mode uses its own path, guarded only by finishJob.
     */
    fun performFinishSelection(autoEnhance: Boolean) {
        val selectedPhotos = _uiState.value.selectedPhotos
        if (selectedPhotos.isEmpty()) return
        if (isLivePhotoMode) {
            if (finishJob?.isActive != true) {
                finishJob = viewModelScope.launch { performLivePhotoFinishSelection() }
            }
            return
        }
        // finishJob and isFinishing together keep a second tap from starting a parallel finish.
        if (finishJob?.isActive != true && !isFinishing) {
            finishJob = viewModelScope.launch {
                isFinishing = true
                _uiState.update {
                    it.copy(isFullScreenLoading = true, loadingText = getApplication<Application>().getString(R.string.album_finishing))
                }
                try {
                    val selection = buildSelectionResult(selectedPhotos)
                    // The auto-enhance path uses the async check and stops when there is no
                    // interceptor. The plain path continues when there is none.
                    val result: AlbumInterceptResult = if (autoEnhance) {
                        interceptor?.checkSelectionAsync(selection) ?: AlbumInterceptResult(false, null)
                    } else {
                        interceptor?.checkSelection(selection) ?: AlbumInterceptResult(true, null)
                    }
                    // Loading is hidden before any toast is shown.
                    _uiState.update { it.copy(isFullScreenLoading = false) }
                    if (!result.shouldContinue) {
                        result.toastMessage?.let { ToastUtil.show(it) }
                        return@launch
                    }
                    for (photo in selectedPhotos) {
                        val maxSide = max(photo.width, photo.height)
                        // Side-length buckets: 499 gives "1", 4032 gives 4 + 2 = "6", 10000 gives
                        // 12, capped to "11", and 10001 gives "12".
                        val sizeLevel = when {
                            maxSide < 500 -> "1"
                            maxSide > 10000 -> "12"
                            else -> (maxSide / 1000 + 2).coerceAtMost(11).toString()
                        }
                        AnalyticsUtil.trackEventWithParams(
                            "picchi_photo_origin_resolution",
                            mapOf(
                                "size" to sizeLevel,
                                "image_type" to "photo",
                                "image_num" to selection.items.size.toString()
                            )
                        )
                    }
                    // The auto-enhance check has already taken the photos on; both paths hand over the
                    // result.
                    interceptor?.onResult(selection)
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine ends as cancelled; the finally
                    // block still resets the flags.
                    if (e is CancellationException) throw e
                    SafeLogger.e("AlbumViewModel", "performFinishSelection error: " + e.message, null)
                } finally {
                    // Runs on every exit, including the early return for a rejected selection, so
                    // the page never stays locked.
                    _uiState.update { it.copy(isFullScreenLoading = false) }
                    isFinishing = false
                    finishJob = null
                }
            }
        }
    }

    /**
     * Unlike the plain finish, this shows no loading overlay and has no try block. The live-photo
     * use case is closed before the result is handed over.
     */
    private suspend fun performLivePhotoFinishSelection() {
        val selectedPhotos = _uiState.value.selectedPhotos
        val selection = buildSelectionResult(selectedPhotos)
        val result = interceptor?.checkSelection(selection) ?: AlbumInterceptResult(true, null)
        if (result.shouldContinue) {
            livePhotoUseCase.close()
            interceptor?.onResult(selection)
        } else {
            result.toastMessage?.let { ToastUtil.show(it) }
        }
        finishJob = null
    }

    /**
     * Runs in order: completeness check, duplicate-group check, creation-order check, then the
     * quota check. Each alert stops the flow. confirmReversedOrder resumes at the quota check and
     * does not repeat the earlier checks.
     */
    fun performLoraFinishSelection() {
        AnalyticsUtil.trackEvent("edit_clone_confirm_click")
        val groups = _uiState.value.selectedGroups ?: return
        val mode = config.mode as? AlbumMode.LoraAlbumMode ?: return
        if (!AlbumLoraUseCase.hasEnoughSelectedGroups(mode.minGroupCount, groups)) {
            val msg = getApplication<Application>().getString(R.string.album_lora_groups_incomplete)
            showToast(msg)
            return
        }
        viewModelScope.launch {
            LoadingHudState.show(3)
            try {
                val startTime = System.currentTimeMillis()
                // Returns the indices of groups that did not pass; these feed the duplicate-groups
                // alert.
                val mismatchGroups = loraUseCase.checkGroupsAreSame(groups)
                val cost = System.currentTimeMillis() - startTime
                SafeLogger.d("AlbumViewModel", "performLoraFinishSelection checkGroupsAreSame 耗时: " + cost + "ms")
                if (mismatchGroups.isNotEmpty()) {
                    LoadingHudState.hide()
                    _uiState.update { it.copy(isShowLoraDuplicateGroupsAlert = true, duplicateGroupIndices = mismatchGroups) }
                    return@launch
                }
                val reverseStartTime = System.currentTimeMillis()
                val reversedGroups = AlbumLoraUseCase.findMisorderedGroupIndices(groups)
                SafeLogger.d(
                    "AlbumViewModel",
                    "performLoraFinishSelection getGroupsWithReversedCreationOrder 耗时: " +
                            (System.currentTimeMillis() - reverseStartTime) + "ms"
                )
                if (reversedGroups.isNotEmpty()) {
                    LoadingHudState.hide()
                    _uiState.update { it.copy(isShowLoraPhotoReversedAlert = true, reversedGroupIndices = reversedGroups) }
                    return@launch
                }
                LoadingHudState.hide()
                checkLoraGenerateCount(true)
            } catch (e: Exception) {
                // The HUD is hidden on failure too, so it never stays on screen.
                LoadingHudState.hide()
                SafeLogger.e("AlbumViewModel", "performLoraFinishSelection error: " + e.message, null)
            }
        }
    }

    /**
     * Without a calculator the generic limit toast is shown. With one, the toast names the premium
     * quota cap.
     */
    fun showQuotaLimitToast() {
        val calculator = commercialCalculator
        if (calculator == null) {
            ToastUtil.show(getApplication<Application>().getString(R.string.album_select_limit_reached))
            return
        }
        val application: Application = getApplication()
        ToastUtil.show(application.getString(R.string.album_quota_limit_toast, quotaCap().toString()))
    }

    fun showToast(message: String) {
        ToastUtil.show(message)
    }

    /**
     * Starts once per ViewModel. Every new scanned item list is detected, then the current page
     * source is invalidated.
     */
    fun startLivePortraitDetectionIfNeeded() {
        if (portraitDetectionStarted) return
        portraitDetectionStarted = true
        viewModelScope.launch {
            // The scanned live photos are detected as they arrive; the gallery re-filters on each
            // cached result.
            livePhotoUseCase.uiState.map { it.items }.distinctUntilChanged().collect { items ->
                portraitDetectionUseCase.detectPortraitsInPage(items)
                pagingSource?.invalidate()
            }
        }
    }

    /**
     * Tells the live use case what to prepare: every selected photo plus the one being previewed.
     * Outside live mode it does nothing.
     */
    fun syncLivePhotoDemand() {
        if (!isLivePhotoMode) return
        val useCase = livePhotoUseCase
        val selectedPhotos = _uiState.value.selectedPhotos
        useCase.updateDemand(LivePhotoDemand(selectedPhotos, previewLivePhoto))
    }

    /**
     * The bucket change rebuilds the pager and re-filters the live gallery through their combine
     * calls.
     */
    fun selectAlbum(album: AlbumModel) {
        selectedBucket.value = album
        _uiState.update { it.copy(selectedAlbum = album) }
    }

    /** The top bar's switch: only portraits, or every photo again. */
    fun togglePortraitMode() {
        portraitFilter.value = !portraitFilter.value
        _uiState.update { it.copy(isPortraitMode = portraitFilter.value) }
    }

    /** Banner tap: with a selection limit in force, a member below premium is asked to subscribe. */
    fun onCommercialBannerClick() {
        // Request code 1 with auto-enhance off. Premium members and pages without limits send
        // nothing.
        if (commercialCalculator != null && VipManager.getVipMemberType() != VipMemberType.PREMIUM_MEMBER) {
            _events.tryEmit(AlbumMembershipRequest(1, false))
        }
    }

    fun toggleAlbumList() {
        _uiState.update { it.copy(isShowingAlbumList = !it.isShowingAlbumList) }
    }

    /**
     * A progress entry of false marks a check in flight for that photo, so repeated taps are
     * dropped until it finishes.
     */
    fun toggleLoraPhotoSelection(photo: MediaItem) {
        if (config.mode !is AlbumMode.LoraAlbumMode) return
        val selectedGroups = _uiState.value.selectedGroups
        if (selectedGroups == null) {
            SafeLogger.e("AlbumViewModel", "错误：selectedGroups 为 null，请确保 loraAlbumModeInit 已被调用", null)
            return
        }
        if (_uiState.value.loraCheckProgressMap[photo.id] == false) return
        _uiState.update { old ->
            old.copy(loraCheckProgressMap = old.loraCheckProgressMap + (photo.id to false))
        }
        viewModelScope.launch {
            try {
                // The use case works on the groups and cursor as they were at the tap, and decides
                // between success, deselect and error.
                val result = loraUseCase.toggleLoraPhotoSelection(photo, selectedGroups, _uiState.value.loraIndex)
                // The state is read again after the suspension, so changes made meanwhile are
                // kept. The tap's snapshot is the fallback.
                val groups = _uiState.value.selectedGroups ?: selectedGroups
                val currentIndex = _uiState.value.loraIndex ?: (0 to 0)
                when (result) {
                    is LoraSelectionResult.Success -> {
                        // Places the item at the cursor, then moves the cursor to the next empty
                        // slot within maxGroupCount.
                        val newGroups = AlbumLoraUseCase.replaceSelectedItem(result.item, currentIndex, groups)
                        val mode = config.mode as AlbumMode.LoraAlbumMode
                        val nextIndex = AlbumLoraUseCase.nextEmptySlot(currentIndex, newGroups, mode.maxGroupCount)
                        // Records whether the photo went into a group's first side.
                        val isFirstSide = currentIndex.second == 0
                        _uiState.update { old ->
                            old.copy(
                                selectedGroups = newGroups,
                                loraIndex = nextIndex,
                                loraCheckProgressMap = old.loraCheckProgressMap - photo.id,
                                assetToIsBefore = old.assetToIsBefore + (photo.id to isFirstSide)
                            )
                        }
                    }
                    is LoraSelectionResult.Deselected -> {
                        val newGroups = loraUseCase.deselectLora(result.loraIndex, groups)
                        // While any slot is still filled, the cursor stays on the freed slot so
                        // the next pick refills it; otherwise it resets to (0,0).
                        val newIndex = if (newGroups.any { it.first != null || it.second != null }) {
                            result.loraIndex
                        } else {
                            0 to 0
                        }
                        // Reads the removed id from the groups before deselection, so its side
                        // flag can be dropped.
                        val removedGroup = groups[result.loraIndex.first]
                        val removedId = if (result.loraIndex.second == 0) {
                            removedGroup.first?.mediaId
                        } else {
                            removedGroup.second?.mediaId
                        }
                        _uiState.update { old ->
                            old.copy(
                                selectedGroups = newGroups,
                                loraIndex = newIndex,
                                loraCheckProgressMap = old.loraCheckProgressMap - photo.id,
                                assetToIsBefore = if (removedId != null) old.assetToIsBefore - removedId else old.assetToIsBefore
                            )
                        }
                    }
                    is LoraSelectionResult.Error -> {
                        showToast(result.message)
                        _uiState.update { old ->
                            old.copy(loraCheckProgressMap = old.loraCheckProgressMap - photo.id)
                        }
                    }
                }
            } catch (e: Exception) {
                _uiState.update { old ->
                    old.copy(loraCheckProgressMap = old.loraCheckProgressMap - photo.id)
                }
                SafeLogger.e("AlbumViewModel", "toggleLoraPhotoSelection error: " + e.message, null)
            }
        }
    }

    /**
     * Ignored while finishing. Live mode handles its own selection. Other pages use the visual
     * check path only when requirements are configured.
     */
    fun togglePhotoSelection(photo: MediaItem) {
        if (isFinishing) return
        if (isLivePhotoMode) {
            val mode = config.mode
            val selectedPhotos = _uiState.value.selectedPhotos
            if (selectedPhotos.any { it.id == photo.id }) {
                _uiState.update { old -> old.copy(selectedPhotos = old.selectedPhotos.filter { it.id != photo.id }) }
                syncLivePhotoDemand()
                return
            }
            // Only multiple mode has a count limit here. Single mode replaces the selection and
            // finishes at once.
            if (mode is AlbumMode.MultipleAlbumMode && selectedPhotos.size >= maxSelectCount()) {
                showQuotaLimitToast()
                return
            }
            val single = mode is AlbumMode.SingleAlbumMode
            _uiState.update { old ->
                old.copy(selectedPhotos = if (single) listOf(photo) else old.selectedPhotos + photo)
            }
            syncLivePhotoDemand()
            if (single) {
                onFinishClick(false)
            }
            return
        }
        if (config.visualRequirements.isEmpty()) {
            toggleNormalSelection(photo)
            return
        }
        toggleVisualConstrainedSelection(photo)
    }

    /**
     * Selection with visual requirements. A photo is added only after the detector passes it or
     * cannot decide.
     */
    private fun toggleVisualConstrainedSelection(photo: MediaItem) {
        val state = _uiState.value
        val id = photo.id
        if (state.visualCheckProgressMap[id] == false) return
        // Tapping a selected photo deselects it at once and cancels any check for it.
        if (state.selectedPhotos.any { it.id == id }) {
            invalidateVisualRequest(photo)
            _uiState.update { old ->
                old.copy(
                    selectedPhotos = old.selectedPhotos.filter { it.id != id },
                    visualCheckProgressMap = old.visualCheckProgressMap - id,
                    visualDetections = old.visualDetections - id
                )
            }
            return
        }
        val mode = config.mode
        // In single mode only the latest tap can win, so checks still running for other photos are
        // cancelled.
        if (mode is AlbumMode.SingleAlbumMode) {
            val others = pendingVisualPhotos.values.filter { it.id != id }
            for (other in others) {
                invalidateVisualRequest(other)
            }
        }
        // Checks in flight count against the limit: with a limit of 9, 7 selected and 2 checking,
        // a tenth tap is refused.
        val checkingCount = state.visualCheckProgressMap.count { !it.value }
        if (mode is AlbumMode.MultipleAlbumMode && state.selectedPhotos.size + checkingCount >= maxSelectCount()) {
            showQuotaLimitToast()
            return
        }
        // Each new check gets a higher version. A result whose version no longer matches is
        // dropped at the check below.
        val version = (visualRequestVersions[id] ?: 0L) + 1L
        visualRequestVersions[id] = version
        pendingVisualPhotos[id] = photo
        _uiState.update { old -> old.copy(visualCheckProgressMap = old.visualCheckProgressMap + (id to false)) }
        val previousCancellation = visualCancellationJobs[id]
        val job = viewModelScope.launch {
            // Waits for any pending cancel of this photo's earlier request, so the cancel does not
            // hit the new request.
            previousCancellation?.join()
            val check = portraitDetector.detect(visualRequestKey(photo), photo, config.visualRequirements)
            if (visualRequestVersions[id] != version) return@launch
            visualRequestJobs.remove(id)
            pendingVisualPhotos.remove(id)
            val detection = check.detection
            // A pass adds the photo and keeps its detection, which buildSelectionResult later
            // hands over.
            if (check.passed && detection != null) {
                _uiState.update { old ->
                    old.copy(
                        selectedPhotos = if (mode is AlbumMode.SingleAlbumMode) listOf(photo) else old.selectedPhotos + photo,
                        visualCheckProgressMap = old.visualCheckProgressMap - id,
                        visualDetections = old.visualDetections + (id to detection)
                    )
                }
                if (mode is AlbumMode.SingleAlbumMode) {
                    onFinishClick(false)
                }
            } else if (check.undecided) {
                // Fail-open: a check that could not finish picks the photo as a plain tap would.
                _uiState.update { old -> old.copy(visualCheckProgressMap = old.visualCheckProgressMap - id) }
                toggleNormalSelection(photo)
            } else {
                // A clear failure leaves the selection as it was and explains which parts are
                // needed.
                _uiState.update { old -> old.copy(visualCheckProgressMap = old.visualCheckProgressMap - id) }
                showToast(visualRequirementTip(check.detectedParts))
            }
        }
        visualRequestJobs[id] = job
    }

    /**
     * Reported once per ViewModel, and only while the entry is shown. A missing page name is sent
     * as an empty string.
     */
    fun reportAutoEnhanceEntryExposure() {
        if (shouldShowAutoEnhance() && !autoEnhanceExposureReported) {
            autoEnhanceExposureReported = true
            val pageName = config.enterFrom.autoEnhancePageNameValue
            AnalyticsUtil.trackEventWithParams("smart_retouch_entry_exp", mapOf("page_name" to (pageName ?: "")))
        }
    }

    /**
     * Plain toggle by id: remove if present, refuse at the quota, replace in single mode,
     * otherwise append. Single mode then goes straight to onFinishClick.
     */
    fun toggleNormalSelection(photo: MediaItem) {
        val mode = config.mode
        var selectedPhotos = _uiState.value.selectedPhotos
        val existing = selectedPhotos.firstOrNull { it.id == photo.id }
        if (existing != null) {
            selectedPhotos = selectedPhotos.filter { it.id != photo.id }
        } else if (mode is AlbumMode.MultipleAlbumMode && selectedPhotos.size >= maxSelectCount()) {
            // On a quota hit the list is left as it is and written back unchanged.
            showQuotaLimitToast()
        } else if (mode is AlbumMode.SingleAlbumMode) {
            selectedPhotos = listOf(photo)
        } else {
            selectedPhotos = selectedPhotos + photo
        }
        val result = selectedPhotos
        _uiState.update { it.copy(selectedPhotos = result) }
        if (mode is AlbumMode.SingleAlbumMode) {
            onFinishClick(false)
        }
    }

    /**
     * Ignored while finishing. LoRA mode returns only the groups with a filled side; other modes
     * return an empty result.
     */
    fun cancelSelection() {
        if (!isFinishing) {
            if (isLivePhotoMode) {
                livePhotoUseCase.close()
            }
            val callback = interceptor
            if (config.mode is AlbumMode.LoraAlbumMode) {
                val groups = _uiState.value.selectedGroups ?: emptyList()
                val filledGroups = groups.filter { it.first != null || it.second != null }
                callback?.onGroupsSelected(ArrayList(filledGroups))
            } else {
                val data = AlbumSelectionResult(emptyList())
                callback?.onResult(data)
            }
        }
    }

    /** Set once the page's entry toast has been shown, so it shows at most once per ViewModel. */
    var mediaToastShown: Boolean = false

    /** The user agrees to cloud upload: remembered, and the finish that asked for it goes on. */
    fun confirmCloudUpload() {
        // Stored in "album_prefs", so onFinishClick skips the alert from then on.
        Prefs.of("album_prefs").putBoolean("has_confirmed_cloud_upload", true)
        _uiState.update { it.copy(isShowingCloudUploadAlert = false) }
        // Resumes the finish with the auto-enhance flag remembered from the tap that raised the
        // alert.
        onFinishClick(pendingAutoEnhance)
    }

    fun dismissCloudUpload() {
        AnalyticsUtil.trackEventWithParams("picchi_permission_pop_click", mapOf("name" to "云服务", "button_type" to "取消"))
        _uiState.update { it.copy(isShowingCloudUploadAlert = false) }
    }

    fun dismissLoraPurchase() {
        _uiState.update { it.copy(shouldShowLoraPurchase = false) }
    }

    /** The user keeps the pairs' order: creation goes on to the quota check. */
    fun confirmReversedOrder() {
        dismissReversedConfirm()
        checkLoraGenerateCount(true)
    }

    fun dismissLoraConfirm() {
        _uiState.update { it.copy(isShowConfirmLoraCreationAlert = false) }
    }

    /**
     * A positive balance opens the confirm alert or creates straight away. A zero or negative
     * balance shows the purchase sheet, then a toast after 600 ms.
     */
    fun checkLoraGenerateCount(needShowConfirm: Boolean) {
        viewModelScope.launch {
            // The account's remaining style-model creations.
            val remaining = Picchi.mainCase.loraTimeBalanceFlow.value
            if (remaining > 0) {
                if (needShowConfirm) {
                    _uiState.update { it.copy(isShowConfirmLoraCreationAlert = true) }
                } else {
                    confirmLoraCreation()
                }
                return@launch
            }
            _uiState.update { it.copy(shouldShowLoraPurchase = true) }
            delay(600L)
            val msg = getApplication<Application>().getString(R.string.album_lora_count_insufficient)
            showToast(msg)
        }
    }

    /**
     * Outside live mode only the preview state is cleared. In live mode the previewed photo also
     * leaves the demand.
     */
    fun closePreview() {
        _uiState.update { it.copy(previewData = null) }
        if (!isLivePhotoMode) return
        previewLivePhoto = null
        syncLivePhotoDemand()
    }

    /** The photo the preview shows; in live mode its video is prepared. */
    val currentPhoto: MediaItem? get() = previewLivePhoto

    /** Called as the preview pages; in live mode the shown photo becomes the prepared one. */
    fun setCurrentPhoto(photo: MediaItem?) {
        if (!isLivePhotoMode) return
        previewLivePhoto = photo
        syncLivePhotoDemand()
    }

    /** The preview state of one live photo; null outside live mode or before it is prepared. */
    fun observeLivePhotoPreviewState(photoId: Long): Flow<LivePhotoState?> =
        if (!isLivePhotoMode) flowOf(null)
        else livePhotoUseCase.uiState.map { it.previewResources[photoId.toString()] }.distinctUntilChanged()

    /**
     * A blank retry task id counts as none, so a fresh creation is requested.
     */
    fun confirmLoraCreation() {
        val groups = _uiState.value.selectedGroups ?: return
        val mode = config.mode as? AlbumMode.LoraAlbumMode
        val retryTaskId = mode?.retryTaskId?.takeUnless { it.isBlank() }
        viewModelScope.launch {
            try {
                _uiState.update { old ->
                    old.copy(
                        isShowConfirmLoraCreationAlert = false,
                        isFullScreenLoading = true,
                        loadingText = getApplication<Application>().getString(R.string.album_lora_creating)
                    )
                }
                // Builds the ids from the groups. An empty result fails with a toast and never
                // calls generateLora.
                val photoIds = AlbumLoraUseCase.buildLoraSelections(groups)
                if (photoIds.isEmpty()) {
                    val msg = getApplication<Application>().getString(R.string.album_lora_create_failed)
                    showToast(msg)
                    _uiState.update { it.copy(isFullScreenLoading = false) }
                    return@launch
                }
                val checkResult = Picchi.mainCase.loraManager.generateLora(photoIds, retryTaskId != null, retryTaskId)
                _uiState.update { it.copy(isFullScreenLoading = false) }
                when (checkResult) {
                    is LoraCheckResult.LoraCheckPassed -> {
                        // A pass resets the interceptor; this ViewModel does nothing else with the
                        // result.
                        interceptor?.reset()
                    }
                    is LoraCheckResult.LoraCheckError -> {
                        // For unsafe images, positions are mapped to media ids in the current
                        // groups. A position outside the groups yields no id.
                        if (checkResult.errorCode == ErrorCode.NOT_SAFE_IMAGE) {
                            val currentGroups = _uiState.value.selectedGroups ?: groups
                            val unsafePositions = checkResult.unsafePositions ?: emptyList()
                            val unsafeIds = ArrayList<Long>()
                            for ((groupIndex, side) in unsafePositions) {
                                val group = currentGroups.getOrNull(groupIndex)
                                val photoId = if (group != null) {
                                    if (side == 0) group.first?.mediaId else group.second?.mediaId
                                } else {
                                    null
                                }
                                if (photoId != null) {
                                    unsafeIds.add(photoId)
                                }
                            }
                            // Clears the unsafe slots. The cursor resets to (0,0) only when no
                            // slot is left filled.
                            val remainingGroups = loraUseCase.clearUnsafeLoraSelections(unsafePositions, currentGroups)
                            val hasAny = remainingGroups.any { it.first != null || it.second != null }
                            _uiState.update { old ->
                                old.copy(
                                    selectedGroups = remainingGroups,
                                    loraIndex = if (hasAny) old.loraIndex else (0 to 0),
                                    assetToIsBefore = old.assetToIsBefore - unsafeIds.toSet()
                                )
                            }
                        }
                        // Every error, unsafe or not, ends with the message the use case resolves.
                        val toastMsg = loraUseCase.resolveErrorMessage(checkResult.errorCode, checkResult.message)
                        showToast(toastMsg)
                    }
                }
            } catch (e: Exception) {
                SafeLogger.e("AlbumViewModel", "confirmLoraCreation error: " + e.message, null)
                showToast(getApplication<Application>().getString(R.string.album_lora_create_failed))
                _uiState.update { it.copy(isFullScreenLoading = false) }
            }
        }
    }

    override fun onCleared() {
        // The keys are collected before the cancel loop, while pendingVisualPhotos still lists the
        // photos with checks in flight.
        val requestKeys = pendingVisualPhotos.values.map { visualRequestKey(it) }
        for (job in visualRequestJobs.values) {
            job.cancel()
        }
        // Bumping every version makes any job still finishing drop its result.
        for (id in visualRequestVersions.keys) {
            visualRequestVersions[id] = (visualRequestVersions[id] ?: 0L) + 1L
        }
        for (key in requestKeys) {
            // Launched on Picchi.scope rather than viewModelScope, which is being cleared with
            // this ViewModel.
            Picchi.scope.launch { PortraitDetector.cancelRequest(key) }
        }
        if (isLivePhotoMode) {
            livePhotoUseCase.close()
        }
        super.onCleared()
    }

    /**
     * Runs in order: remember the flag, check consent, take the LoRA path, return on an empty
     * selection, apply the quota gate, then finish. Without stored consent only the alert is
     * shown, and confirmCloudUpload calls back in here.
     */
    fun onFinishClick(autoEnhance: Boolean) {
        pendingAutoEnhance = autoEnhance
        val confirmed = Prefs.of("album_prefs").getBoolean("has_confirmed_cloud_upload", false)
        if (confirmed) {
            if (config.mode is AlbumMode.LoraAlbumMode) {
                performLoraFinishSelection()
                return
            }
            val selectedPhotos = _uiState.value.selectedPhotos
            if (selectedPhotos.isEmpty()) return
            val calculator = commercialCalculator
            if (calculator != null) {
                // The used count is set from the selection just before the stage is built, so the
                // gate sees the current number.
                calculator.usedCount = selectedPhotos.size.coerceAtLeast(0)
                if (calculator.buildUiState().result.nextStep != CommercialNextStep.ALLOW) {
                    // Request code 2 carries the auto-enhance flag, so the finish can continue
                    // after an upgrade.
                    _events.tryEmit(AlbumMembershipRequest(2, autoEnhance))
                    return
                }
            }
            performFinishSelection(autoEnhance)
            return
        }
        _uiState.update { it.copy(isShowingCloudUploadAlert = true) }
        AnalyticsUtil.trackEventWithParams("picchi_permission_pop_exp", mapOf("name" to "云服务授权弹窗-云服务"))
    }

    /**
     * Needs permission. Multiple mode also needs at least one photo, LoRA mode is always ready,
     * and single mode never shows a finish here.
     */
    fun canFinish(): Boolean {
        if (_uiState.value.hasPermission) {
            val mode = config.mode
            val ready = if (mode is AlbumMode.MultipleAlbumMode) {
                _uiState.value.selectedPhotos.isNotEmpty()
            } else {
                mode is AlbumMode.LoraAlbumMode
            }
            if (ready) return true
        }
        return false
    }

    /**
     * For example, a mode limit of 20, existing 5, replacing 2 and a quota cap of 9 give remaining
     * 3 and max(9, 5) - 3 = 6, so min(20, 6) = 6. Modes other than multiple return their own
     * limit.
     */
    fun maxSelectCount(): Int {
        val mode = config.mode
        val multipleMode = mode as? AlbumMode.MultipleAlbumMode ?: return mode.limit
        var maxCount = multipleMode.limit
        val calculator = commercialCalculator
        if (calculator != null) {
            val total = config.existingMediaCount.coerceAtLeast(0)
            val remaining = (total - config.replacingMediaCount.coerceAtLeast(0)).coerceAtLeast(0)
            val limit = quotaCap()
            maxCount = min(maxCount, (max(limit, total) - remaining).coerceAtLeast(0))
        }
        return maxCount
    }

    /** The top tier's quota is the cap; picking past the member's own quota asks for an upgrade (onFinishClick). */
    private fun quotaCap(): Int =
        ConfigConvertHelper.getAlbumQuota().quotaFor(if (!isLivePhotoOnly) MediaType.IMAGE else MediaType.LIVE_PHOTO)?.premiumMember ?: 0

    /**
     * Assets keep the selection order and carry uri and id. Detections are limited to the selected
     * ids and keyed by the id as a string.
     */
    fun buildSelectionResult(selectedPhotos: List<MediaItem>): AlbumSelectionResult {
        if (selectedPhotos.isEmpty()) {
            return AlbumSelectionResult(emptyList())
        }
        val assets = ArrayList<AlbumAsset>(selectedPhotos.size)
        for (photo in selectedPhotos) {
            assets.add(AlbumAsset.IdUriAsset(photo.uri, photo.id))
        }
        val detections = _uiState.value.visualDetections
            .filterKeys { id -> selectedPhotos.any { it.id == id } }
            .mapKeys { (id, _) -> id.toString() }
        return AlbumSelectionResult(assets, detections)
    }

    /**
     * Shown only when the feature is enabled, for an image-only, non-live multiple-selection page
     * with at least one photo picked.
     */
    fun shouldShowAutoEnhance(): Boolean {
        if (autoEnhanceEnabled) {
            val mode = config.mode
            val mediaType = config.mediaType
            if (mode is AlbumMode.MultipleAlbumMode && !isLivePhotoMode &&
                mediaType.includes(MediaType.IMAGE) && !mediaType.includes(MediaType.LIVE_PHOTO) &&
                _uiState.value.selectedPhotos.isNotEmpty()
            ) {
                return true
            }
        }
        return false
    }

    fun dismissGroupMismatch() {
        _uiState.update { it.copy(isShowLoraDuplicateGroupsAlert = false, duplicateGroupIndices = emptyList()) }
    }

    /**
     * The cursor moves to the deselected slot unless every slot is now empty, in which case it
     * goes back to (0,0).
     */
    fun deselectLora(deselectLoraIndex: Pair<Int, Int>) {
        var index = deselectLoraIndex
        val groups = _uiState.value.selectedGroups ?: return
        val newGroups = loraUseCase.deselectLora(deselectLoraIndex, groups)
        if (newGroups.none { it.first != null || it.second != null }) {
            index = 0 to 0
        }
        _uiState.update { it.copy(selectedGroups = newGroups, loraIndex = index) }
    }

    fun onLoraSlotTap(tapLoraIndex: Pair<Int, Int>) {
        _uiState.update { it.copy(loraIndex = tapLoraIndex) }
    }

    fun dismissReversedConfirm() {
        _uiState.update { it.copy(isShowLoraPhotoReversedAlert = false) }
    }

    /**
     * Bumps the version so a late result is ignored, and drops the job, the pending photo and the
     * in-flight mark. Detector cancels for one id are chained through join so they run in order.
     */
    private fun invalidateVisualRequest(photo: MediaItem) {
        val id = photo.id
        visualRequestVersions[id] = (visualRequestVersions[id] ?: 0L) + 1L
        visualRequestJobs.remove(id)?.cancel()
        pendingVisualPhotos.remove(id)
        _uiState.update { old -> old.copy(visualCheckProgressMap = old.visualCheckProgressMap - id) }
        val previousCancellation = visualCancellationJobs[id]
        val cancellation = viewModelScope.launch {
            previousCancellation?.join()
            PortraitDetector.cancelRequest(visualRequestKey(photo))
        }
        visualCancellationJobs[id] = cancellation
    }

    companion object {
        /**
         * The key includes the modified time and size, so an edited file gets a new key, for
         * example "album:42:" followed by those two numbers.
         */
        fun visualRequestKey(photo: MediaItem): String {
            return "album:" + photo.id + ":" + photo.dateModified + ":" + photo.size
        }

        /**
         * A bucket id of -1 keeps every bucket, and a null bucket skips the bucket test.
         * Portrait-only keeps just the photos whose face count is already cached, so the list
         * grows as detection proceeds.
         */
        fun filterPhotos(
            photos: List<MediaItem>,
            bucket: AlbumModel?,
            portraitOnly: Boolean
        ): ArrayList<MediaItem> {
            val result = ArrayList<MediaItem>()
            for (photo in photos) {
                if (bucket != null) {
                    val bucketId = bucket.id
                    if (bucketId != -1L && photo.bucketId != bucketId) continue
                }
                if (portraitOnly && !PortraitCacheRepo.hasCachedFaceCount(photo.id.toString())) continue
                result.add(photo)
            }
            return result
        }
    }
}
