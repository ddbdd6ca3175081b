/*
 * Drives a body-reshaping editor with three modes on one MTIKBodyShapeFilter: a vertical height
 * band, two waist slimming curves and a circular head-scale range, each with its own overlay view
 * on top of the display view. onCreatingFilter creates the filter and runs face detection off the
 * main thread, then lets the filter prepare its data. A posted callback on the display view then
 * computes the initial overlay geometry, marks the handler ready and shows the overlay for
 * currentSubType. setMenuType swaps overlays when the mode changes, and onMenuItemSelected turns
 * slider moves into filter effects. Slider steps are held in pendingSlider until committed to
 * undoStack, and setEventCallback and updateShapeCallback move them between undoStack or
 * pendingSlider and redoStack around the filter's own undo and redo. prepareGeneration lets
 * results that arrive after a reset be discarded.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.PointF
import android.graphics.RectF
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.mtimagekit.ai.MTIKFaceResult
import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter
import com.renvozo.mtimagekit.filters.specialFilters.headScaleFilter.MTIKHeadScaleFilter
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType
import com.renvozo.mtimagekit.param.MTIKViewLocateStatus
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.EditMenuType.BodyShapeSubType
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener
import com.renvozo.picchi.business.aldedex.view.AldeDexBodyHeightControlView
import com.renvozo.picchi.business.aldedex.view.AldeDexBodyManualSlimView
import com.renvozo.picchi.business.aldedex.view.AldeDexHeadManualRangeView
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.util.SafeLogger
import app.editor.EditModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.hypot

/**
 * Serves as the filter handler for the body-shape menu. It is also the delegate of the slim
 * overlay and the range listener of the head overlay, which receive `this` when showSlimView and
 * showHeadScaleView create them.
 */
class ShapeBodyHandler :
    BaseFilterHandler<MTIKBodyShapeFilter>(),
    AldeDexBodyManualSlimView.EditDelegate,
    AldeDexHeadManualRangeView.RangeChangeListener {

    /**
     * Main.immediate makes the code after withContext in the detection coroutine run on the main
     * thread, where it may touch views and handler fields. SupervisorJob keeps a failing child
     * from cancelling the scope, and setEnabled only ever cancels its children.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Running detection coroutine. resetState cancels it, and onCreatingFilter cancels it before
     * launching a new one.
     */
    private var prepareJob: Job? = null
    /**
     * resetState bumps this counter. A detection run captures it at launch and drops its result if
     * it has changed, both after detection and inside the posted view callback, because cancelling
     * the job cannot withdraw a post already queued by the filter.
     */
    private var prepareGeneration = 0
    /**
     * True from the launch of detection until the posted preparation callback marks the handler
     * ready. resetState clears it.
     */
    private var isPreparing = false

    /**
     * One slider step: the subtype it belongs to and the raw slider value as onMenuItemSelected
     * received it.
     */
    data class BodyShapeSliderSnapshot(
        val subType: BodyShapeSubType,
        val value: Float,
    )

    /**
     * Detection output in image pixel coordinates. Index i in each list refers to the same
     * detected face, which the initial-rect selection depends on when pairing head points with
     * face points and face rects.
     */
    data class DetectedBodyShapeData(
        val imageSize: Size,
        val faceRects: List<RectF>,
        val faceLandmarks: List<List<PointF>>,
        val headLandmarks: List<List<PointF>>,
    )

    /**
     * Redo entry. wasCommitted records whether the undone step came from undoStack (true) or from
     * the uncommitted pendingSlider (false), so a redo returns it to the same place.
     */
    data class BodyShapeRedoSnapshot(
        val snapshot: BodyShapeSliderSnapshot,
        val wasCommitted: Boolean,
    )

    companion object {
        /**
         * Null, or a value within 0.0001 of zero, counts as no edit. For example 0.00005 is
         * inactive and -0.5 is active.
         */
        fun isSliderActive(snapshot: BodyShapeSliderSnapshot?): Boolean {
            return snapshot != null && kotlin.math.abs(snapshot.value) > 0.0001f
        }

        /**
         * An area is degenerate when it is null, lacks any of its four line points, has a
         * non-finite coordinate, or has up-line and down-line midpoints 1e-4 apart or less.
         * Example: up line (0.2,0.4)-(0.8,0.4) and down line (0.2,0.4)-(0.8,0.4) share the
         * midpoint (0.5,0.4), giving length 0, so the area is degenerate.
         */
        private fun isDegenerateArea(area: MTIKBodyShapeFilter.MTIKBodyHeightenArea?): Boolean {
            if (area == null) return true
            val up1 = area.upLineStartPoint ?: return true
            val up2 = area.upLineEndPoint ?: return true
            val down1 = area.downLineStartPoint ?: return true
            val down2 = area.downLineEndPoint ?: return true
            val texPoints = listOf(up1, up2, down1, down2)
            if (texPoints.any {
                    !it.x.isFinite() || !it.y.isFinite()
                }
            ) {
                return true
            }
            val upCenterX = (up1.x + up2.x) / 2f
            val upCenterY = (up1.y + up2.y) / 2f
            val downCenterX = (down1.x + down2.x) / 2f
            val downCenterY = (down1.y + down2.y) / 2f
            val heightenLength = hypot((downCenterX - upCenterX).toDouble(), (downCenterY - upCenterY).toDouble())
            return heightenLength <= 1.0E-4f
        }

        /**
         * Turns a texture-space heighten area into a full-width view band. Each line's endpoints
         * are mapped to view coordinates, their y values are averaged and clamped into
         * displayRect, and the band spans displayRect horizontally. Returns null for a degenerate
         * or unmappable area, or when clamping collapses the band, for instance when both lines
         * lie above the image and both clamp to displayRect.top.
         */
        private fun computeActiveRect(
            viewLocateStatus: MTIKViewLocateStatus?,
            displayRect: RectF,
            area: MTIKBodyShapeFilter.MTIKBodyHeightenArea?,
        ): RectF? {
            if (area == null || isDegenerateArea(area)) return null
            val upLineStart =
                MTIKDisplayView.convertTexPoint2ViewPoint(
                    viewLocateStatus,
                    area.upLineStartPoint ?: return null,
                )
            val upLineEnd =
                MTIKDisplayView.convertTexPoint2ViewPoint(
                    viewLocateStatus,
                    area.upLineEndPoint ?: return null,
                )
            val downLineStart =
                MTIKDisplayView.convertTexPoint2ViewPoint(
                    viewLocateStatus,
                    area.downLineStartPoint ?: return null,
                )
            val downLineEnd =
                MTIKDisplayView.convertTexPoint2ViewPoint(
                    viewLocateStatus,
                    area.downLineEndPoint ?: return null,
                )
            val points = arrayOf(upLineStart, upLineEnd, downLineStart, downLineEnd)
            if (points.any { !it.x.isFinite() || !it.y.isFinite() }) return null

            val topY = ((upLineStart.y + upLineEnd.y) / 2f).coerceIn(displayRect.top, displayRect.bottom)
            val bottomY = ((downLineStart.y + downLineEnd.y) / 2f).coerceIn(displayRect.top, displayRect.bottom)
            if (!topY.isFinite() || !bottomY.isFinite() || kotlin.math.abs(bottomY - topY) <= 1.0e-4f) {
                return null
            }
            // minOf/maxOf order the edges, so a down line above the up line still produces a
            // non-inverted RectF.
            return RectF(displayRect.left, minOf(topY, bottomY), displayRect.right, maxOf(topY, bottomY))
        }

        /**
         * Prefers the image's on-screen rectangle inside the display view. When that is null or
         * empty it falls back to the full view bounds (0, 0, width, height).
         */
        private fun getDisplayRect(view: MTIKDisplayView): RectF {
            return view.texRectInDisplayView()?.takeIf { !it.isEmpty }
                ?: RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
        }
    }

    /**
     * Committed slider steps, newest last. setEventCallback pops from here when no active pending
     * step exists, and isActive stays true while the list is non-empty.
     */
    internal val undoStack = mutableListOf<BodyShapeSliderSnapshot>()
    /**
     * Undone steps awaiting redo, newest last. A new slider move or a newly recorded step clears
     * it, so redo never replays onto a changed history.
     */
    private val redoStack = mutableListOf<BodyShapeRedoSnapshot>()

    /**
     * Subtype whose overlay is shown. It starts as Height until onCreatingFilter or setMenuType
     * sets it from the menu.
     */
    internal var currentSubType: BodyShapeSubType = BodyShapeSubType.Height
    /**
     * Only compared and reassigned in setMenuType, where a change triggers an extra
     * refreshSliderState.
     */
    private var modeName: String = "BodyShapeHeightReshape"
    /**
     * Tracks whether pendingSlider holds an active value; refreshSliderState recomputes it from
     * pendingSlider.
     */
    private var hasSliderValue: Boolean = false
    /**
     * Receives the slider value whenever setSubTypeValue runs with notify. For example it receives
     * 0 after an undo, so the on-screen slider returns to neutral.
     */
    var onSliderChanged: ((Float) -> Unit)? = null

    private var heightControlView: AldeDexBodyHeightControlView? = null
    private var slimView: AldeDexBodyManualSlimView? = null
    private var headRangeView: AldeDexHeadManualRangeView? = null

    /**
     * Last slider value per subtype. Only the value of the subtype being edited is turned into
     * filter parameters.
     */
    private var heightValue = 0f
    private var slimValue = 0f
    /**
     * slimValue divided by 100. toSlimModel uses it as the alpha of each visible slim curve.
     */
    private var slimScale = 0f
    /**
     * Latest curve models reported by the slim overlay, written only by onCurveChanged. The slim
     * effect is skipped until both sides are set.
     */
    private var leftSlimModel: AldeDexBodyManualSlimView.SlimDataModel? = null
    private var rightSlimModel: AldeDexBodyManualSlimView.SlimDataModel? = null
    private var scaleValue = 0f
    /**
     * Head-scale strength mapped from the Scale slider into 0..1. The initial 0.5 matches a slider
     * value of 0.
     */
    private var scaleAlpha = 0.5f
    /**
     * Last head range circle in view coordinates. It outlives overlay rebuilds within a subtype,
     * so showHeadScaleView can restore the user's circle.
     */
    private var headRangeResult: AldeDexHeadManualRangeView.RangeModel? = null

    /**
     * Becomes true only in the posted preparation callback. Until then onMenuItemSelected ignores
     * input and setMenuType defers showing overlays.
     */
    var isReady: Boolean = false
        private set
    /**
     * Default heighten band the filter provides after preparation. It is the fallback when the
     * band passed to applyActiveArea cannot be mapped.
     */
    private var defaultHeightenArea: MTIKBodyShapeFilter.MTIKBodyHeightenArea? = null
    /**
     * Waist quad read from the filter after preparation, kept only when it has at least four
     * points. It seeds the slim overlay.
     */
    private var waistPoints: List<PointF>? = null
    private var faceRects: List<RectF> = emptyList()
    private var imageSize: Size = Size(0, 0)
    private var faceLandmarks: List<List<PointF>> = emptyList()
    private var headLandmarks: List<List<PointF>> = emptyList()
    /**
     * Starting head range rectangle in view coordinates, computed once after detection and reused
     * when no head range result exists.
     */
    private var initialRect: RectF? = null
    /**
     * Called after the slim or head-scale effect has been processed in onMenuItemSelected.
     */
    var onEffectApplied: (() -> Unit)? = null

    /**
     * Slider step already applied to the filter but not yet pushed onto undoStack. It is null when
     * the slider sits at zero.
     */
    internal var pendingSlider: BodyShapeSliderSnapshot? = null

    private fun getSubTypeValue(subType: BodyShapeSubType): Float {
        return when (subType) {
            BodyShapeSubType.Height -> heightValue
            BodyShapeSubType.ShapeSlim -> slimValue
            BodyShapeSubType.Scale -> scaleValue
        }
    }

    /**
     * Stores the value for one subtype and derives its filter parameter. Slim 50 gives slimScale
     * 0.5. Scale -100 gives alpha 0, 0 gives 0.5 and 100 gives 1, with anything beyond ±100
     * clamped. Height keeps the raw value because onMenuItemSelected divides it by 200 itself.
     */
    internal fun setSubTypeValue(value: Float, subType: BodyShapeSubType, notify: Boolean) {
        when (subType) {
            BodyShapeSubType.Height -> {
                heightValue = value
            }

            BodyShapeSubType.ShapeSlim -> {
                slimValue = value
                slimScale = value / 100f
            }

            BodyShapeSubType.Scale -> {
                scaleValue = value
                scaleAlpha = ((value + 100f) / 200f).coerceIn(0f, 1f)
            }
        }
        if (notify) {
            onSliderChanged?.invoke(value)
        }
    }

    /**
     * Drops all detection results and invalidates any in-flight preparation. Slider values and the
     * undo/redo stacks are kept, and overlay views are left to reset.
     */
    private fun resetState() {
        prepareJob?.cancel()
        prepareJob = null
        prepareGeneration++
        isReady = false
        isPreparing = false
        headRangeResult = null
        faceRects = emptyList()
        faceLandmarks = emptyList()
        headLandmarks = emptyList()
        imageSize = Size(0, 0)
        defaultHeightenArea = null
        waistPoints = null
        initialRect = null
    }

    override fun isAvailable(): Boolean = isReady

    /**
     * The tool counts as active while a non-zero pending step exists or at least one committed
     * step remains.
     */
    override fun isActive(): Boolean = isSliderActive(pendingSlider) || undoStack.isNotEmpty()

    /**
     * Detaches all three overlay views from their FrameLayout parents and forgets them, so the
     * next show call builds fresh ones. The slim curve models are dropped with the view that
     * produced them, and headRangeResult is kept.
     */
    override fun reset() {
        heightControlView?.let { view ->
            (view.parent as? FrameLayout)?.removeView(view)
        }
        heightControlView = null
        slimView?.let { view ->
            (view.parent as? FrameLayout)?.removeView(view)
        }
        slimView = null
        leftSlimModel = null
        rightSlimModel = null
        headRangeView?.let { view ->
            (view.parent as? FrameLayout)?.removeView(view)
        }
        headRangeView = null
    }

    /**
     * True exactly when at least one undone step can be redone.
     */
    override fun isRunning(): Boolean = redoStack.isNotEmpty()

    override fun setEnabled(enabled: Boolean) {
        // Cancels detection and clears readiness before the overlays are removed. Otherwise a
        // preparation callback still queued could show an overlay again after reset.
        resetState()
        reset()
        super.setEnabled(enabled)
        // Coroutines already launched from coroutineScope are cancelled at once; the scope itself
        // stays usable, so detection can run again on this handler instance.
        coroutineScope.coroutineContext.cancelChildren()
    }

    /**
     * Undo. An active pending step is undone first as an uncommitted step. Otherwise the newest
     * committed step is popped, and with an empty undoStack a snapshot of the current subtype's
     * value is made instead, so the filter undo still yields a redo entry.
     */
    override fun setEventCallback(
        isUndo: Boolean,
        action: () -> Unit,
    ) {
        val bodyFilter = filter ?: return
        val redoSnapshot: BodyShapeRedoSnapshot
        val pending = pendingSlider
        if (pending != null && isSliderActive(pending)) {
            pendingSlider = null
            hasSliderValue = false
            redoSnapshot = BodyShapeRedoSnapshot(pending, wasCommitted = false)
        } else {
            val snapshot = undoStack.removeLastOrNull()
                ?: run {
                    val subType = currentSubType
                    BodyShapeSliderSnapshot(subType, getSubTypeValue(subType))
                }
            redoSnapshot = BodyShapeRedoSnapshot(snapshot, wasCommitted = true)
        }
        // The manual type comes from the step being undone. That can differ from currentSubType,
        // because switching menus does not clear pendingSlider.
        applyManualType(redoSnapshot.snapshot.subType)
        bodyFilter.undo(OnCompleteListener {
            // The undone step becomes redoable and its subtype shows zero again.
            redoStack.add(redoSnapshot)
            val subType = redoSnapshot.snapshot.subType
            // The UI slider is told only when the undone subtype is the one on screen. Otherwise
            // just the stored value is zeroed.
            setSubTypeValue(0f, subType, notify = subType == currentSubType)
            postHeightAreaSync(subType, bodyFilter)
            action()
        })
    }

    /**
     * Redo. Pops the newest redo entry and replays the filter's redo. With an empty redoStack the
     * filter redo still runs, and the current subtype's stored value is re-sent to the slider.
     */
    override fun updateShapeCallback(
        notify: Boolean,
        action: () -> Unit,
    ) {
        val bodyFilter = filter ?: return
        val redoSnapshot = redoStack.removeLastOrNull()
        redoSnapshot?.let { applyManualType(it.snapshot.subType) }
        bodyFilter.redo(OnCompleteListener {
            if (redoSnapshot != null) {
                val snapshot = redoSnapshot.snapshot
                // A committed step goes back on undoStack; an uncommitted one becomes pending again.
                if (redoSnapshot.wasCommitted) undoStack.add(snapshot) else pendingSlider = snapshot
                // pendingSlider may have just been restored, so hasSliderValue is recomputed
                // before the slider is updated.
                refreshSliderState()
                // Restores the step's value so the slider shows it again, notifying only when its
                // subtype is on screen.
                setSubTypeValue(snapshot.value, snapshot.subType, notify = snapshot.subType == currentSubType)
            } else {
                setSubTypeValue(getSubTypeValue(currentSubType), currentSubType, notify = true)
            }
            postHeightAreaSync(redoSnapshot?.snapshot?.subType ?: currentSubType, bodyFilter)
            action()
        })
    }

    /** After a Height step while Height is shown, the overlay lines follow the filter's band. */
    private fun postHeightAreaSync(subType: BodyShapeSubType, bodyFilter: MTIKBodyShapeFilter) {
        // Runs only when both the replayed step and the shown overlay are Height. The post defers
        // reading the filter's current band until the display view's message queue runs, and
        // applyActiveArea then moves the overlay lines.
        if (subType != BodyShapeSubType.Height || currentSubType != BodyShapeSubType.Height) return
        displayView?.post { applyActiveArea(bodyFilter.getCurrentBodyHeightenArea()) }
    }

    /**
     * Switches the editing mode. The filter confirms the running manual effect, the display view's
     * zoom is restored, and background dragging is disabled for Height and enabled for the other
     * two. The overlay is rebuilt when the subtype changed or its view is missing. Before isReady
     * a rebuild only removes views, and the preparation callback shows the overlay later.
     */
    override fun setMenuType(menuType: EditMenuType) {
        val bodyMenu = menuType as? EditMenuType.BodyShape ?: return
        val subType = bodyMenu.subType
        filter?.confirmCurrentManualBodyEffect() // 确认当前参数
        when (subType) {
            BodyShapeSubType.Height -> {
                displayView?.recoverOriginalView(true)
                manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgSignedMove, false)
                // On a real switch, reset removes every overlay and the new subtype's value starts
                // at 0 without notifying. Staying on Height only rebuilds if its overlay is gone.
                val needViewRebuild =
                    if (currentSubType != subType) {
                        reset()
                        headRangeResult = null
                        setSubTypeValue(0f, subType, notify = false)
                        true
                    } else {
                        heightControlView == null
                    }
                currentSubType = subType
                if (modeName != "BodyShapeHeightReshape") {
                    modeName = "BodyShapeHeightReshape"
                    refreshSliderState()
                }
                if (needViewRebuild) {
                    slimView?.let { (it.parent as? FrameLayout)?.removeView(it) }
                    headRangeView?.let { (it.parent as? FrameLayout)?.removeView(it) }
                    if (isReady) {
                        showHeightView()
                    }
                }
                // Runs on every path so hasSliderValue matches pendingSlider whether or not
                // modeName changed.
                refreshSliderState()
            }

            BodyShapeSubType.ShapeSlim -> {
                displayView?.recoverOriginalView(true)
                manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgSignedMove, true)
                // Same rule as Height, but the slim overlay's presence decides whether an
                // unchanged subtype needs a rebuild.
                val needViewRebuild =
                    if (currentSubType != subType) {
                        reset()
                        headRangeResult = null
                        setSubTypeValue(0f, subType, notify = false)
                        true
                    } else {
                        slimView == null
                    }
                currentSubType = subType
                if (modeName != "BodyShapeCurve") {
                    modeName = "BodyShapeCurve"
                    refreshSliderState()
                }
                if (needViewRebuild) {
                    heightControlView?.let { view ->
                        (view.parent as? FrameLayout)?.removeView(view)
                    }
                    headRangeView?.let { view ->
                        (view.parent as? FrameLayout)?.removeView(view)
                    }
                    if (isReady) {
                        showSlimView()
                    }
                }
                refreshSliderState()
            }

            BodyShapeSubType.Scale -> {
                displayView?.recoverOriginalView(true)
                manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgSignedMove, true)
                // Same rule again, keyed on the head range overlay.
                val needViewRebuild =
                    if (currentSubType != subType) {
                        reset()
                        headRangeResult = null
                        setSubTypeValue(0f, subType, notify = false)
                        true
                    } else {
                        headRangeView == null
                    }
                currentSubType = subType
                if (modeName != "BodyShapeZoom") {
                    modeName = "BodyShapeZoom"
                    refreshSliderState()
                }
                if (needViewRebuild) {
                    heightControlView?.let { view ->
                        (view.parent as? FrameLayout)?.removeView(view)
                    }
                    slimView?.let { view ->
                        (view.parent as? FrameLayout)?.removeView(view)
                    }
                    if (isReady) {
                        showHeadScaleView()
                    }
                }
                refreshSliderState()
            }
        }
        SafeLogger.debug("ShapeBodyHandler", "[onSelectSubType] subType=$subType")
    }

    /**
     * Creates the filter once; while filter is set, later calls return immediately. Detection runs
     * on manager.resultBitmap, and notifyStateChanged(false) is sent while it is pending. Once the
     * filter's parepreData callback posts back and the generation still matches, the handler
     * becomes ready, shows the current overlay and sends notifyStateChanged(true).
     */
    override suspend fun onCreatingFilter(menuType: EditMenuType) {
        if (filter != null) return
        resetState()
        val createdFilter = MTIKBodyShapeFilter()
        filter = createdFilter
        addFilter(createdFilter, true) // 加入 FilterChain
        manager?.filterChain?.selectFilter(createdFilter.filterUUID)
        // 设置 liquifyEffect
        createdFilter.setLiquifyEffect(true)
        // 开启 undo/redo
        createdFilter.enableHeightenUndoRedo(true)
        // The filter gets a cache path only when the context's cache directory exists on disk.
        val cachePath = manager?.context?.cacheDir?.absolutePath
        if (cachePath != null && java.io.File(cachePath).exists()) {
            createdFilter.setCachePath(cachePath)
        }
        if (menuType is EditMenuType.BodyShape) {
            this.currentSubType = menuType.subType
        }
        if (isReady) {
            notifyStateChanged(true)
        } else if (isPreparing) {
            notifyStateChanged(false)
        } else {
            val activeFilter = filter
            if (activeFilter == null) {
                notifyStateChanged(false)
            } else {
                prepareJob?.cancel()
                val searchBitmap = manager?.resultBitmap
                // With no result bitmap there is nothing to detect. No job is launched and the
                // handler stays not ready.
                if (searchBitmap == null) {
                    notifyStateChanged(false)
                } else {
                    isPreparing = true
                    // Captured before launch. Both later checks compare against it, so any
                    // resetState in between makes this run discard its work.
                    val currentGeneration = prepareGeneration
                    notifyStateChanged(false)
                    prepareJob =
                        coroutineScope.launch {
                            // Detection runs on Dispatchers.Default after the native SDK reports
                            // ready, with at most 10 faces. A failure inside face detection yields
                            // no faces, and any other exception yields empty lists with the
                            // bitmap's size, so the coroutine always goes on to preparation.
                            val detectedData = withContext(Dispatchers.Default) {
                                try {
                                    NativeSdkBootstrap.awaitReadyBlocking()
                                    val detectedFaceInfo: MTIKFaceResult? =
                                        try {
                                            MTIKAiEngineManager.detectFacesWithMaxFaceCount(searchBitmap, 10)
                                        } catch (e: Exception) {
                                            SafeLogger.error(
                                                "ImageKitManager",
                                                "detectFaceBasic(bitmap) failed: ${e.message}",
                                                e,
                                            )
                                            null
                                        }
                                    // Each face gives its rect and its face and head point arrays
                                    // in bitmap pixels. A missing point array becomes an empty
                                    // list, so all three lists keep one entry per face and the
                                    // indices stay aligned.
                                    val faces = detectedFaceInfo?.faceDatas() ?: emptyArray()
                                    val currentImageSize = Size(
                                        searchBitmap.width,
                                        searchBitmap.height,
                                    )
                                    DetectedBodyShapeData(
                                        imageSize = currentImageSize,
                                        faceRects = faces.map {
                                            val rect = it.getFaceRectNoNormalized(currentImageSize)
                                            RectF(rect.left, rect.top, rect.right, rect.bottom)
                                        },
                                        faceLandmarks = faces.map { mtFace ->
                                            mtFace.getFacePointNoNormalized(currentImageSize)
                                                ?.map { PointF(it.x, it.y) }
                                                ?: emptyList()
                                        },
                                        headLandmarks = faces.map { mtFace ->
                                            mtFace.getHeadPointNoNormalized(currentImageSize)
                                                ?.map { PointF(it.x, it.y) }
                                                ?: emptyList()
                                        },
                                    )
                                } catch (e: Exception) {
                                    SafeLogger.error(
                                        "ShapeBodyHandler",
                                        "[prepareBodyShapeDataIfNeeded] 人脸检测失败: ${e.message}",
                                    )
                                    DetectedBodyShapeData(
                                        imageSize = Size(
                                            searchBitmap.width,
                                            searchBitmap.height,
                                        ),
                                        faceRects = emptyList(),
                                        faceLandmarks = emptyList(),
                                        headLandmarks = emptyList(),
                                    )
                                }
                            }
                            // Execution is back on the main thread here. A reset, or a different
                            // filter instance, during detection drops the result before any field
                            // is written.
                            if (prepareGeneration != currentGeneration || filter !== activeFilter) return@launch
                            imageSize = detectedData.imageSize
                            faceRects = detectedData.faceRects
                            faceLandmarks = detectedData.faceLandmarks
                            headLandmarks = detectedData.headLandmarks
                            // The generation is checked again inside the post, because a reset can
                            // happen between the filter's callback and the post running.
                            activeFilter.parepreData {
                                displayView?.post {
                                    if (prepareGeneration != currentGeneration || filter !== activeFilter) {
                                        return@post
                                    }
                                    val view = displayView
                                    if (view != null) {
                                        // All geometry below is in display view coordinates,
                                        // relative to the image's on-screen rectangle.
                                        val displayRect = getDisplayRect(view)
                                        defaultHeightenArea = activeFilter.getDefaultBodyHeightenArea()
                                        // Waist points shorter than four are treated as absent,
                                        // which sends showSlimView to its default quad.
                                        waistPoints =
                                            activeFilter.getBodyWaistPoints()
                                                ?.takeIf { it.size >= 4 }
                                                ?.map { PointF(it.x, it.y) }
                                        // Chooses the initial head rectangle in this order: the
                                        // default brush when detection found nothing, then the
                                        // best landmark-based head frame, then a circle around the
                                        // largest visible face rect, and finally the default brush
                                        // again.
                                        val initialRect: RectF? = run {
                                            if (faceRects.isEmpty() && faceLandmarks.isEmpty() && headLandmarks.isEmpty()) {
                                                return@run defaultBrushRect(displayRect)
                                            }
                                            if (imageSize.width > 0 && imageSize.height > 0) {
                                                // Builds one candidate head frame per face index
                                                // from its head and face landmarks. Faces whose
                                                // lists are too short, or whose points cannot be
                                                // mapped, are skipped.
                                                val bestHeadFrame = headLandmarks.indices
                                                    .mapNotNull { index ->
                                                        val headPoint = headLandmarks[index]
                                                        val bodyPoint = faceLandmarks.getOrNull(index)
                                                        // Needs at least 34 head points and 16 face points,
                                                        // so that indices 33 and 15 below exist.
                                                        if (headPoint.size <= 33 || bodyPoint == null ||
                                                            bodyPoint.size <= 15
                                                        ) {
                                                            return@mapNotNull null
                                                        }

                                                        // Linear map from bitmap pixels into displayRect.
                                                        // Example: image 1000x2000, point (500,500) and
                                                        // displayRect (0,100,500,1100) give x = 0 + 500 *
                                                        // 0.5 = 250 and y = 100 + 1000 * 0.25 = 350.
                                                        fun mapFacePoint(point: PointF): PointF? {
                                                            if (!point.x.isFinite() || !point.y.isFinite() || imageSize.width <= 0 || imageSize.height <= 0) {
                                                                return null
                                                            }
                                                            val x = displayRect.left + displayRect.width() * (point.x / imageSize.width)
                                                            val y = displayRect.top + displayRect.height() * (point.y / imageSize.height)
                                                            return PointF(x, y)
                                                        }
                                                        val leftPoint = mapFacePoint(headPoint[33])
                                                        // The second point is mapped only when the first
                                                        // succeeded.
                                                        val rightPoint = if (leftPoint != null) mapFacePoint(bodyPoint[15]) else null
                                                        if (leftPoint == null || rightPoint == null) {
                                                            return@mapNotNull null
                                                        }
                                                        // The size is the vertical distance between the two
                                                        // mapped points. If the second point is not below
                                                        // the first, the face is skipped.
                                                        val width = rightPoint.y - leftPoint.y
                                                        if (!width.isFinite() || width <= 0f) {
                                                            return@mapNotNull null
                                                        }
                                                        // left/right 实际来自模型索引，这里按“顶点到底部”取头部直径，并把宽度统一为高度。
                                                        val topY = leftPoint.y
                                                        val bottomY = rightPoint.y
                                                        val faceCenterX = (leftPoint.x + rightPoint.x) / 2f
                                                        // Builds a square of side `width`, centred
                                                        // horizontally between the two points and spanning
                                                        // from the first point's y to the second's. Example:
                                                        // (200,300) and (220,420) give width 120 and
                                                        // RectF(150,300,270,420).
                                                        RectF(
                                                            faceCenterX - width / 2f,
                                                            topY,
                                                            faceCenterX + width / 2f,
                                                            topY + (bottomY - topY),
                                                        ) to run {
                                                            // The ranking key is the detected face rect's pixel
                                                            // area when one exists at this index, otherwise
                                                            // width squared. The candidate with the largest key
                                                            // wins.
                                                            val faceRectArea = faceRects.getOrNull(index)
                                                            if (faceRectArea != null) {
                                                                faceRectArea.width() * faceRectArea.height()
                                                            } else {
                                                                width * width
                                                            }
                                                        }
                                                    }
                                                    .maxByOrNull { it.second }
                                                    ?.first
                                                if (bestHeadFrame != null) {
                                                    return@run bestHeadFrame
                                                }
                                            }
                                            // Fallback used when no landmark frame qualified. Face
                                            // rects are normalised by the image size, mapped
                                            // through the view's locate status, and kept only if
                                            // they overlap displayRect.
                                            val fallbackRect = if (imageSize.width > 0 && imageSize.height > 0) {
                                                faceRects
                                                    .mapNotNull { rect ->
                                                        if (rect.isEmpty || imageSize.width <= 0 || imageSize.height <= 0) return@mapNotNull null
                                                        val viewLocateStatus = displayView?.viewLocateStatus ?: return@mapNotNull null
                                                        // Dividing by the image size gives 0..1 texture
                                                        // coordinates, which convertTexPoint2ViewPoint
                                                        // expects.
                                                        val normalizedCorners =
                                                            arrayOf(
                                                                PointF(rect.left / imageSize.width, rect.top / imageSize.height),
                                                                PointF(rect.right / imageSize.width, rect.top / imageSize.height),
                                                                PointF(rect.left / imageSize.width, rect.bottom / imageSize.height),
                                                                PointF(rect.right / imageSize.width, rect.bottom / imageSize.height),
                                                            )
                                                        val viewCorners =
                                                            normalizedCorners.map { point ->
                                                                MTIKDisplayView.convertTexPoint2ViewPoint(
                                                                    viewLocateStatus,
                                                                    point,
                                                                )
                                                            }
                                                        if (viewCorners.any { !it.x.isFinite() || !it.y.isFinite() }) {
                                                            return@mapNotNull null
                                                        }
                                                        // Taking the min and max over the four mapped
                                                        // corners gives an axis-aligned box even if the
                                                        // mapping flips an axis.
                                                        RectF(
                                                            viewCorners.minOf { it.x },
                                                            viewCorners.minOf { it.y },
                                                            viewCorners.maxOf { it.x },
                                                            viewCorners.maxOf { it.y },
                                                        )
                                                    }
                                                    .filter { RectF.intersects(it, displayRect) }
                                                    .mapNotNull { faceRect ->
                                                        val centerX = faceRect.centerX()
                                                        val centerY = faceRect.centerY()
                                                        // The circle radius is the half-diagonal enlarged by
                                                        // 6%. Example: a 100x60 face rect gives hypot(50,30)
                                                        // ≈ 58.3 and a radius ≈ 61.8, so the result is a
                                                        // square of side ≈ 123.6 around the rect's centre.
                                                        val radius =
                                                            listOf(
                                                                PointF(
                                                                    faceRect.left,
                                                                    faceRect.top,
                                                                ),
                                                                PointF(
                                                                    faceRect.right,
                                                                    faceRect.top,
                                                                ),
                                                                PointF(
                                                                    faceRect.left,
                                                                    faceRect.bottom,
                                                                ),
                                                                PointF(
                                                                    faceRect.right,
                                                                    faceRect.bottom,
                                                                ),
                                                            ).maxOf { point ->
                                                                hypot(
                                                                    (point.x - centerX).toDouble(),
                                                                    (point.y - centerY).toDouble(),
                                                                )
                                                            } * 1.06
                                                        val circleRadius = radius.toFloat()
                                                        // A zero or non-finite radius, as from an empty
                                                        // mapped rect, drops that face.
                                                        if (!circleRadius.isFinite() || circleRadius <= 0f) return@mapNotNull null
                                                        RectF(
                                                            centerX - circleRadius,
                                                            centerY - circleRadius,
                                                            centerX + circleRadius,
                                                            centerY + circleRadius,
                                                        ) to (faceRect.width() * faceRect.height())
                                                    }
                                                    .maxByOrNull { it.second }
                                                    ?.first
                                            } else {
                                                null
                                            }
                                            // When no face qualifies, the head range starts as the
                                            // default brush square in the middle of the image.
                                            fallbackRect ?: defaultBrushRect(displayRect)
                                        }

                                        this@ShapeBodyHandler.initialRect = initialRect
                                    }
                                    // Readiness is set even when displayView was null. In that
                                    // case the geometry fields stay unset and the show call below
                                    // returns early.
                                    isReady = true
                                    isPreparing = false
                                    // Shows only the overlay of the subtype selected while
                                    // detection ran, since setMenuType skipped showing anything
                                    // before isReady.
                                    when (currentSubType) {
                                        BodyShapeSubType.Height -> showHeightView()
                                        BodyShapeSubType.ShapeSlim -> showSlimView()
                                        BodyShapeSubType.Scale -> showHeadScaleView()
                                    }
                                    notifyStateChanged(true)
                                }
                            }
                        }
                }
            }
        }
        SafeLogger.debug("ShapeBodyHandler", "[onCreatingFilter] MTIKBodyShapeFilter created")
    }

    /**
     * Touch is enabled for the overlay gestures. Long-press notification, edge limiting and
     * double-tap restore are turned off, and background movement is kept inside the view.
     */
    override fun configureView(
        manager: MTIKManager,
        displayView: MTIKDisplayView,
        menuType: EditMenuType,
    ) {
        displayView.setEnableTouch(true)
        manager.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeNotifyLongPress, false)
        manager.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgMoveLimitInSideView, true)
        manager.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeEdgeLimit, false)
        manager.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeDoubleClickRestore, false)
    }

    /**
     * Applies a slider move. The value is ignored until the handler is ready, a filter exists and
     * a value is given. The move becomes the new pendingSlider, clears redo history, and is
     * applied to the filter right away for the current subtype.
     */
    override fun onMenuItemSelected(
        model: EditModel,
        value: Float?,
        colorValue: String?,
    ) {
        if (!isReady) return
        val bodyFilter = filter ?: return
        val normalized = value ?: return
        val subType = currentSubType

        // A non-zero pending step from another subtype is committed to undoStack first, so
        // switching modes and moving the new slider does not lose the earlier edit.
        pendingSlider?.let { pending ->
            if (pending.subType != subType && isSliderActive(pending)) {
                recordSlider(pending.value, pending.subType)
                pendingSlider = null
                refreshSliderState()
            }
        }

        hasSliderValue = true
        setSubTypeValue(normalized, currentSubType, notify = false)

        val current = BodyShapeSliderSnapshot(currentSubType, normalized)
        // A slider returned to about zero leaves no pending step.
        pendingSlider = if (isSliderActive(current)) current else null
        hasSliderValue = pendingSlider != null
        redoStack.clear()

        when (currentSubType) {
            BodyShapeSubType.Height -> {
                // The Height slider maps to a filter scale by dividing by 200. For example 100
                // gives 0.5 and -50 gives -0.25.
                val heightScale = normalized / 200f
                // If the filter has no usable band yet, the overlay's current band is written into
                // it without processing, before the height effect is applied.
                val shouldAdoptDefaultArea =
                    run {
                        val currentArea = bodyFilter.getCurrentBodyHeightenArea()
                        isDegenerateArea(currentArea)
                    }
                if (shouldAdoptDefaultArea) {
                    heightControlView?.let { applyActiveAreaToFilter(it.getActiveArea(), false) }
                }
                bodyFilter.applyBodyShapeEffect(
                    MTIKBodyShapeFilter.MTIKBodyShapeType.Height,
                    heightScale,
                )
                manager?.processEffect(true)
                // After processing, the overlay lines are moved to the band the filter now
                // reports, falling back to the default band.
                applyActiveArea(bodyFilter.getCurrentBodyHeightenArea())
            }

            BodyShapeSubType.ShapeSlim -> {
                // Recomputed here as well as in setSubTypeValue, because toSlimModel reads
                // slimScale when building the alpha.
                slimScale = normalized / 100f
                // Called before reading leftSlimModel and rightSlimModel, which only
                // onCurveChanged writes. The effect is skipped while either model is still null.
                slimView?.notifyDelegate()
                if (currentSubType != BodyShapeSubType.ShapeSlim) return
                val activeBodyFilter = filter ?: return
                val leftModel = leftSlimModel ?: return
                val rightModel = rightSlimModel ?: return
                activeBodyFilter.applyBodyManualSlimEffect(
                    toSlimModel(leftModel),
                    toSlimModel(rightModel),
                )
                manager?.processEffect(true)
                onEffectApplied?.invoke()
            }

            BodyShapeSubType.Scale -> {
                scaleAlpha = ((normalized + 100f) / 200f).coerceIn(0f, 1f)
                if (currentSubType != BodyShapeSubType.Scale) return
                val activeBodyFilter = filter ?: return
                val view = displayView ?: return
                // The range comes from the live overlay, then the last stored result, and
                // otherwise a default circle at the view centre with a 70 dp inner and 90 dp outer
                // radius (210 px and 270 px at density 3). The chosen range is stored back into
                // headRangeResult.
                val range =
                    headRangeView?.result
                        ?: headRangeResult
                        ?: AldeDexHeadManualRangeView.RangeModel(
                            center = PointF(view.width / 2f, view.height / 2f),
                            innerRadius = view.context.resources.displayMetrics.density * 70f,
                            outerRadius = view.context.resources.displayMetrics.density * 90f,
                        )
                val safeCenter = range.center
                headRangeResult = range
                val rawTexPoint = viewToTexPoint(safeCenter)
                // A non-finite mapped centre falls back to the texture centre (0.5, 0.5).
                val fixedTexPoint =
                    if (rawTexPoint.x.isFinite() && rawTexPoint.y.isFinite()) {
                        rawTexPoint
                    } else {
                        PointF(0.5f, 0.5f)
                    }
                val headScaleParam =
                    MTIKHeadScaleFilter.MTIKHeadScaleManualParam().apply {
                        ID = 0
                        alpha = scaleAlpha
                        center = fixedTexPoint
                        // Radii are converted to fractions of the texture width measured at the
                        // circle's own centre, so they follow the current zoom.
                        innerRadius = radiusToTexRatio(range.innerRadius, safeCenter)
                        outerRadius = radiusToTexRatio(range.outerRadius, safeCenter)
                    }
                activeBodyFilter.applyBodyManualHeadScale(headScaleParam)
                manager?.processEffect(true)
                onEffectApplied?.invoke()
            }
        }
    }

    /**
     * When a slim gesture ends, an active pending step is committed to undoStack and the slider is
     * reset to 0 with notify. This makes each gesture one undo step. Other subtypes ignore this
     * call.
     */
    override fun onEditEnd() {
        if (currentSubType != BodyShapeSubType.ShapeSlim) return
        if (isSliderActive(pendingSlider)) {
            commitPendingSlider()
        }
        setSubTypeValue(0f, currentSubType, notify = true)
    }

    override fun onCurveChanged(
        leftModel: AldeDexBodyManualSlimView.SlimDataModel,
        rightModel: AldeDexBodyManualSlimView.SlimDataModel,
    ) {
        // Curve updates are ignored unless slim mode is on screen, so a detached slim view cannot
        // replace the models.
        if (currentSubType != BodyShapeSubType.ShapeSlim) return
        this.leftSlimModel = leftModel
        this.rightSlimModel = rightModel
    }

    override fun onRangeChanged(model: AldeDexHeadManualRangeView.RangeModel) {
        // Stored in every mode. onMenuItemSelected and showHeadScaleView read it back.
        this.headRangeResult = model
    }

    /**
     * Same commit-and-reset rule as onEditEnd, applied to the end of a head range drag in Scale
     * mode.
     */
    override fun onRangeDragEnd() {
        if (currentSubType != BodyShapeSubType.Scale) return
        if (isSliderActive(pendingSlider)) {
            commitPendingSlider()
        }
        setSubTypeValue(0f, currentSubType, notify = true)
    }

    /**
     * Values within 0.0001 of zero are not recorded. Any recorded step clears redoStack.
     */
    private fun recordSlider(
        value: Float,
        subType: BodyShapeSubType,
    ) {
        if (kotlin.math.abs(value) <= 0.0001f) return
        val snapshot = BodyShapeSliderSnapshot(subType = subType, value = value)
        undoStack.add(snapshot)
        redoStack.clear()
    }

    /**
     * Does nothing when no step is pending. A near-zero pending step is discarded without being
     * recorded, and hasSliderValue is recomputed in both cases.
     */
    internal fun commitPendingSlider() {
        val pending = pendingSlider ?: return
        recordSlider(pending.value, pending.subType)
        pendingSlider = null
        refreshSliderState()
    }

    /**
     * Maps the UI subtype to the filter's manual type with a fixed one-to-one table.
     */
    private fun applyManualType(subType: BodyShapeSubType) {
        val manualType =
            when (subType) {
                BodyShapeSubType.Height -> MTIKBodyShapeFilter.MTIKBodyShapeManualType.Height
                BodyShapeSubType.ShapeSlim -> MTIKBodyShapeFilter.MTIKBodyShapeManualType.Slim
                BodyShapeSubType.Scale -> MTIKBodyShapeFilter.MTIKBodyShapeManualType.HeadScale
            }
        filter?.setBodyShapeManualType(manualType)
    }

    private fun subTypeKey(type: BodyShapeSubType): String {
        return when (type) {
            BodyShapeSubType.Height -> "body_height"
            BodyShapeSubType.ShapeSlim -> "body_curve"
            BodyShapeSubType.Scale -> "body_zoom"
        }
    }

    private fun refreshSliderState() {
        hasSliderValue = isSliderActive(pendingSlider)
    }

    /**
     * Moves the height overlay lines to the band derived from `area`, or from defaultHeightenArea
     * when `area` cannot be mapped. Returns false without touching the overlay when there is no
     * display view, no height overlay, no locate status, or neither area resolves.
     */
    private fun applyActiveArea(area: MTIKBodyShapeFilter.MTIKBodyHeightenArea?): Boolean {
        val view = displayView ?: return false
        val heightView = heightControlView ?: return false
        val viewLocateStatus = view.viewLocateStatus ?: return false
        val displayRect = getDisplayRect(view)
        val resolvedArea = computeActiveRect(viewLocateStatus, displayRect, area)
            ?: computeActiveRect(viewLocateStatus, displayRect, defaultHeightenArea)
            ?: return false
        heightView.setActiveAreaFromFilter(resolvedArea)
        return true
    }

    /**
     * Writes a view-space band into the filter as two full-width lines. Top and bottom are clamped
     * into displayRect first: with displayRect top 100 and bottom 900, an area from 50 to 950
     * becomes lines at y 100 and y 900. When shouldProcess is true the effect is rendered.
     */
    internal fun applyActiveAreaToFilter(
        area: RectF,
        shouldProcess: Boolean,
    ) {
        val view = displayView ?: return
        val bodyFilter = filter ?: return
        val viewLocateStatus = view.viewLocateStatus ?: return
        val displayRect = getDisplayRect(view)
        val top = maxOf(displayRect.top, minOf(area.top, displayRect.bottom))
        val bottom = maxOf(displayRect.top, minOf(area.bottom, displayRect.bottom))

        val heightenArea = MTIKBodyShapeFilter.MTIKBodyHeightenArea()
        heightenArea.upLineStartPoint =
            MTIKDisplayView.convertViewPoint2TexPoint(
                viewLocateStatus,
                PointF(displayRect.left, top),
            )
        heightenArea.upLineEndPoint =
            MTIKDisplayView.convertViewPoint2TexPoint(
                viewLocateStatus,
                PointF(displayRect.right, top),
            )
        heightenArea.downLineStartPoint =
            MTIKDisplayView.convertViewPoint2TexPoint(
                viewLocateStatus,
                PointF(displayRect.left, bottom),
            )
        heightenArea.downLineEndPoint =
            MTIKDisplayView.convertViewPoint2TexPoint(
                viewLocateStatus,
                PointF(displayRect.right, bottom),
            )
        // Keeps the protect areas of the filter's current band so that replacing the lines does
        // not drop them.
        heightenArea.protectAreas = bodyFilter.getCurrentBodyHeightenArea()?.protectAreas
        bodyFilter.applyBodyHeightenArea(heightenArea)
        if (shouldProcess) {
            manager?.processEffect(true)
        }
    }

    /**
     * Shows the height overlay, creating it once and attaching it to the display view's
     * FrameLayout parent. It then positions the band lines, pushes the band into the filter and
     * wires area changes back to the handler.
     */
    private fun showHeightView() {
        val view = displayView ?: return
        val bodyFilter = filter ?: return
        val displayRect = getDisplayRect(view)
        bodyFilter.setBodyShapeManualType(MTIKBodyShapeFilter.MTIKBodyShapeManualType.Height)
        val container = view.parent as? FrameLayout ?: return
        val activeHeightControlView =
            heightControlView ?: run {
                AldeDexBodyHeightControlView(container.context).also {
                    heightControlView = it
                }
            }
        // Added only when detached, so a repeated call does not add the same view twice.
        if (activeHeightControlView.parent == null) {
            activeHeightControlView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            container.addView(activeHeightControlView)
        }
        activeHeightControlView.renderRect = displayRect
        // When neither the filter's band nor the default band can be mapped, the lines come from
        // the overlay's defaultAreaProvider. Failing that, they sit 50 px above and below the
        // centre of the overlay's base area, or of its own height.
        if (!applyActiveArea(defaultHeightenArea)) {
            val resolvedAreaRect = activeHeightControlView.defaultAreaProvider?.invoke()?.takeIf { !it.isEmpty }
            if (resolvedAreaRect != null) {
                activeHeightControlView.topLineY = resolvedAreaRect.top
                activeHeightControlView.bottomLineY = resolvedAreaRect.bottom
            } else {
                val fallbackCenterY =
                    activeHeightControlView.baseArea.takeIf { !it.isEmpty }?.centerY()
                        ?: activeHeightControlView.height / 2f
                activeHeightControlView.topLineY = fallbackCenterY - 50f
                activeHeightControlView.bottomLineY = fallbackCenterY + 50f
            }
            activeHeightControlView.updateActiveArea()
            activeHeightControlView.clampLinesToClip()
            activeHeightControlView.invalidate()
        }
        // An empty overlay band is not pushed to the filter.
        if (!activeHeightControlView.getActiveArea().isEmpty) {
            applyActiveAreaToFilter(activeHeightControlView.getActiveArea(), true)
        }
        activeHeightControlView.onAreaChanged =
            ShapeAreaChangeListener(this).let { listener ->
                AldeDexBodyHeightControlView.AreaChangeListener { area, isFinger -> listener(area, isFinger) }
            }
    }

    /**
     * Shows the slim overlay, creating it once with this handler as delegate, or re-parenting it
     * into the display view's container. It then seeds its waist quad.
     */
    private fun showSlimView() {
        val view = displayView ?: return
        val displayRect = getDisplayRect(view)
        filter?.setBodyShapeManualType(MTIKBodyShapeFilter.MTIKBodyShapeManualType.Slim)

        val container = view.parent as? FrameLayout ?: return
        val activeSlimView =
            slimView ?: run {
                AldeDexBodyManualSlimView(container.context).also {
                    it.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
                    it.delegate = this
                    container.addView(it)
                    slimView = it
                }
            }
        // A slim view held from before may belong to another parent, so it is removed there and
        // added to the current container.
        if (activeSlimView.parent != container) {
            (activeSlimView.parent as? FrameLayout)?.removeView(activeSlimView)
            activeSlimView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            container.addView(activeSlimView)
        }

        val previousWaistPoints = waistPoints
        val displayRectForInitialRect = view.texRectInDisplayView()?.takeIf { !it.isEmpty } ?: displayRect
        // The default quad is a rectangle around the image centre, sized from 92 dp. At density 3
        // the seed is 276 px, the horizontal half-extent is 276/1.25/2 = 110.4 px and the vertical
        // half-extent is 276/4/2 = 34.5 px.
        val slimCenterSeedSize = view.context.resources.displayMetrics.density * 92f
        val displayCenterX = displayRectForInitialRect.centerX()
        val displayCenterY = displayRectForInitialRect.centerY()
        val defaultCenter = PointF(displayCenterX, displayCenterY)
        val horizontalHalfExtent = slimCenterSeedSize / 1.25f / 2f
        val verticalHalfExtent = slimCenterSeedSize / 4f / 2f
        val defaultPoints =
            listOf(
                PointF(defaultCenter.x - horizontalHalfExtent, defaultCenter.y - verticalHalfExtent),
                PointF(defaultCenter.x + horizontalHalfExtent, defaultCenter.y - verticalHalfExtent),
                PointF(defaultCenter.x + horizontalHalfExtent, defaultCenter.y + verticalHalfExtent),
                PointF(defaultCenter.x - horizontalHalfExtent, defaultCenter.y + verticalHalfExtent),
            )
        // Points stored in normalized texture space are mapped back to view space
        val initialPoints =
            previousWaistPoints
                ?.takeIf { it.isNotEmpty() }
                ?.map { PointF(it.x, it.y) }
                ?.takeIf { it.size >= 4 }
                ?.let { points ->
                    val isNormalizedPoints = points.all { it.x in 0f..1f && it.y in 0f..1f }
                    // Points lying entirely within 0..1 are taken as texture coordinates and
                    // mapped to the view. Any other set is used as view coordinates unchanged, and
                    // only the first four points are kept.
                    val viewLocateStatus = view.viewLocateStatus
                    if (isNormalizedPoints) {
                        points.map { point ->
                            MTIKDisplayView.convertTexPoint2ViewPoint(
                                viewLocateStatus,
                                point,
                            )
                        }
                    } else {
                        points
                    }
                }
                ?.take(4)
                ?: defaultPoints
        activeSlimView.waistPoints = AldeDexBodyManualSlimView.QuadPoints(initialPoints)
        activeSlimView.gestureEnabled = true
        // Makes the overlay report its current curves, so onCurveChanged fills the slim models
        // before the first slider move.
        activeSlimView.notifyDelegate()
    }

    /**
     * Shows the head range overlay, creating it once with this handler as listener, or
     * re-parenting it into the display view's container. It then restores or seeds its circle.
     */
    private fun showHeadScaleView() {
        val view = displayView ?: return
        val displayRect = getDisplayRect(view)
        filter?.setBodyShapeManualType(MTIKBodyShapeFilter.MTIKBodyShapeManualType.HeadScale)
        val container = view.parent as? FrameLayout ?: return
        val activeHeadRangeView =
            headRangeView ?: run {
                AldeDexHeadManualRangeView(container.context).also { rangeView ->
                        rangeView.layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                        )
                        rangeView.delegate = this
                        // maxHeight is taken from the display rect only when the view is created,
                        // not on later shows.
                        rangeView.maxHeight = displayRect.height()
                        container.addView(rangeView)
                        headRangeView = rangeView
                }
            }
        if (activeHeadRangeView.parent != container) {
            (activeHeadRangeView.parent as? FrameLayout)?.removeView(activeHeadRangeView)
            activeHeadRangeView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            container.addView(activeHeadRangeView)
        }
        val visibility = View.VISIBLE
        activeHeadRangeView.visibility = visibility
        activeHeadRangeView.alpha = 1f
        activeHeadRangeView.enableSelectionMode = true
        activeHeadRangeView.gestureEnabled = true
        val rangeModel = headRangeResult
        // A stored range is restored as the square bounding its inner circle. Example: centre
        // (300,500) with inner radius 60 gives RectF(240,440,360,560).
        if (rangeModel != null) {
            val center = rangeModel.center
            val innerRadius = rangeModel.innerRadius
            activeHeadRangeView.setRect(
                RectF(
                    center.x - innerRadius,
                    center.y - innerRadius,
                    center.x + innerRadius,
                    center.y + innerRadius,
                ),
            )
        } else {
            // Without a stored range the overlay starts from a copy of initialRect, or from the
            // default brush, and its resulting range becomes headRangeResult.
            activeHeadRangeView.setRect(
                initialRect?.let { RectF(it) } ?: defaultBrushRect(displayRect),
            )
            headRangeResult = activeHeadRangeView.result
        }
    }

    /**
     * A 96 dp square centred in displayRect, for example 240 px at density 2.5. Density 1 is
     * assumed when the display view or its context is unavailable.
     */
    private fun defaultBrushRect(displayRect: RectF): RectF {
        val density = displayView?.context?.resources?.displayMetrics?.density ?: 1f
        val brushSize = density * 96f
        return RectF(
            displayRect.centerX() - brushSize / 2f,
            displayRect.centerY() - brushSize / 2f,
            displayRect.centerX() + brushSize / 2f,
            displayRect.centerY() + brushSize / 2f,
        )
    }

    /**
     * Converts one overlay curve into filter parameters by mapping each control and border point
     * to texture space. A hidden side gets alpha 0; a visible one uses slimScale.
     */
    private fun toSlimModel(item: AldeDexBodyManualSlimView.SlimDataModel): MTIKBodyShapeFilter.MTIKBodyManualSlimModel {
        return MTIKBodyShapeFilter.MTIKBodyManualSlimModel().apply {
            bezierP0 = viewToTexPoint(item.startPoint)
            bezierP1 = viewToTexPoint(item.midPoint)
            bezierP2 = viewToTexPoint(item.endPoint)
            midTopPoint = viewToTexPoint(item.borderMidTopPoint)
            midBottomPoint = viewToTexPoint(item.borderMidBottomPoint)
            alpha = if (item.isHidden) 0f else slimScale
        }
    }

    private fun viewToTexPoint(point: PointF): PointF {
        // Without a locate status the point is returned unchanged, still in view coordinates.
        val viewLocateStatus = displayView?.viewLocateStatus ?: return point
        return MTIKDisplayView.convertViewPoint2TexPoint(viewLocateStatus, point)
    }

    /**
     * Measures a view-space radius as a horizontal texture fraction. Example: centre mapped to x
     * 0.5 and edge mapped to x 0.6 give 0.1. If the mapped difference is zero or non-finite, the
     * radius is divided by displayRect's width instead (90 px over 900 px gives 0.1). Results are
     * clamped to 0..1, and 0 is returned when nothing can be measured.
     */
    private fun radiusToTexRatio(
        radiusPx: Float,
        center: PointF,
    ): Float {
        val view = displayView ?: return 0f
        val viewLocateStatus = view.viewLocateStatus ?: return 0f
        val centerTexPoint = MTIKDisplayView.convertViewPoint2TexPoint(viewLocateStatus, center)
        val radiusEdgePoint = PointF(center.x + radiusPx, center.y)
        val radiusEdgeTexPoint =
            MTIKDisplayView.convertViewPoint2TexPoint(
                viewLocateStatus,
                radiusEdgePoint,
            )
        val deltaX = kotlin.math.abs(radiusEdgeTexPoint.x - centerTexPoint.x)
        if (deltaX.isFinite() && deltaX > 0f) {
            return deltaX.coerceIn(0f, 1f)
        }

        val displayRect = getDisplayRect(view)
        if (displayRect.width() > 0f) {
            return (radiusPx / displayRect.width()).coerceIn(0f, 1f)
        }
        return 0f
    }

}
