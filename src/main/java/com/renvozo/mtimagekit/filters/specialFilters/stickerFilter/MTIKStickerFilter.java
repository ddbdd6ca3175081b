// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AndroidRuntimeException;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKStickerModel;
import com.renvozo.mtimagekit.cplusplusbase.Size;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKCutoutMode;
import com.renvozo.mtimagekit.param.MTIKEditParams;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSmearStackFromType;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKStickerLoadType;
import com.renvozo.mtimagekit.param.MTIKStickerSpecialStyle;
import com.renvozo.mtimagekit.param.MTIKStickerSpecialType;
import com.renvozo.mtimagekit.param.MTIKStickerStretchType;
import com.renvozo.mtimagekit.param.MTIKStickerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MTIKStickerFilter extends MTIKFilter implements MTIKSmearInterface {

    /**
     * Log tag passed to every MTIKLog call in this class, so the smear and cut messages below can
     * be filtered by one name.
     */
    private String TAG = "MTIKStickerFilter";
    /**
     * Cache of Java wrappers for effect-chain filters, keyed by MTIKFilter.getIdentifier of each
     * native pointer. getEffectChain rebuilds it, clearEffectChain empties it, and setManager
     * pushes a new manager into every entry. Both constructors create it because getEffectChain
     * and setManager use it without a null check.
     */
    private HashMap<String, MTIKFilter> mFilterChainDict;

    /**
     * Creates a fresh native sticker instance via nCreate and stores it in mNativeInstance. That
     * is the handle nativeHandle() later gives to every n-prefixed call.
     */
    public MTIKStickerFilter() {
        mNativeInstance = nCreate();
        mFilterChainDict = new HashMap<>();
    }

    /**
     * Wraps an already existing native handle through the superclass instead of creating one. The
     * chain cache still starts empty and only fills once getEffectChain is called.
     */
    public MTIKStickerFilter(long unNativeInstance) {
        super(unNativeInstance);
        mFilterChainDict = new HashMap<>();
    }

    /**
     * Supplies the handle stored by the no-argument constructor. The value is kept as is with no
     * zero check, so the later nativeHandle() == 0 guards are what stop calls on a missing
     * instance.
     */
    private long nCreate() { return 0; }

    /**
     * Switches the manager into correction mode and renders. The mode in effect before the switch
     * is recorded with setPreViewMode so stopCorrect can put it back. Call the two as a pair.
     */
    public void startCorrect() {
        // Captured as a final local so the anonymous runnable can read it.
        final MTIKManagerMode.MTIK_MODE_TYPE modeType = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_Mode_Correction;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // With no manager there is no mode to save or switch, so the whole block is
                // skipped and the native correction flag stays untouched.
                if (mManager == null) {
                    return;
                }
                // Order matters: the current mode must be saved before setFEMode overwrites it,
                // otherwise the saved value would already be correction mode and stopCorrect could
                // not leave it.
                setPreViewMode(mManager.getFEMode());
                mManager.setFEMode(modeType);
                // The native correction flag is raised before processRender so the forced frame is
                // drawn with correction active.
                nSetCorrectionMode(nativeHandle(), true);
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * Reverses startCorrect: restores the mode that getPreViewMode reports, lowers the native
     * correction flag and forces a render. Without a prior startCorrect, it restores whatever
     * preview mode was last recorded by any start method.
     */
    public void stopCorrect() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (mManager == null) {
                    return;
                }
                // The mode is restored before the flag is cleared and the frame is rendered,
                // mirroring the order used in startCorrect.
                mManager.setFEMode(getPreViewMode());
                nSetCorrectionMode(nativeHandle(), false);
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * Set true by startCorrect and false by stopCorrect, each time just before a forced render.
     */
    private void nSetCorrectionMode(long nativeMTIKFilter, boolean correctionMode) { }


    /**
     * Runs on the calling thread with no MTIKFunc wrapper. The model it returns is an
     * MTIKStickerModel, the same subtype setFilterData casts back to.
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        return nFilter2Model(nativeHandle());
    }

    public MTIKStickerModel nFilter2Model(long nativeHandle) { return null; }

    /**
     * Queues one bitmap for smearing on the async path, then reports END_PUSH_SMEAR. mManager and
     * its listener are used here without a check, so both must be set before this is called.
     * pushSmearQueueByGroup is the multi-image form and does check them.
     */
    @Override
    public void pushSmearQueue(final Bitmap image) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPushSmearQueue(nativeHandle(), image);
                mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_END_PUSH_SMEAR);
            }
        }, getManagerContext());
    }

    /**
     * Single-image counterpart of nPushSmearQueueByGroup. It gets the bitmap exactly as handed to
     * pushSmearQueue.
     */
    private void nPushSmearQueue(long nativeMTIKStickerFilter, Bitmap image) { }

    private void nPushSmearQueueByGroup(long nativeMTIKStickerFilter, Bitmap[] images) { }

    /**
     * Reached only from setDisableAutoChooseSegmentAny, and only after a non-zero handle check.
     */
    private void nSetDisableAutoChooseSegmentAny(long mtstickerfilter_addr, boolean disable) { }

    /**
     * Answered directly on the calling thread instead of through MTIKFunc, unlike most getters in
     * this class.
     */
    @Override
    public boolean hasSmear() {
        return nHasSmear(nativeHandle());
    }

    /**
     * @param isRender            立即渲染
     * @param outTouchType        outTouchType，用于渲染
     */
    public void loadFixStickerByRCJson(final String rcJsonPath, final int imageWidth, final int imageHeight, final String textureFolderPath, final String textureCompConfPath, final boolean isRender, MTIKOutTouchType outTouchType) {
        // Only the native load goes on the async path. The render decision below is made on the
        // calling thread as soon as the block is queued, not from inside it.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadFixStickerByRCJson(nativeHandle(), rcJsonPath, imageWidth, imageHeight, textureFolderPath, textureCompConfPath);
            }
        }, getManagerContext());
        // Forwards isRender and outTouchType unchanged. processRenderDependStatus decides from the
        // two whether a frame is produced.
        processRenderDependStatus(isRender, outTouchType);
    }

    /**
     * Gets the JSON path, the image size and the two texture paths exactly as given to
     * loadFixStickerByRCJson, with no checks on this side.
     */
    private void nLoadFixStickerByRCJson(long nativeMTIKStickerFilter, String rcJsonPath, int imageWidth, int imageHeight, String textureFolderPath, String textureCompConfPath) { }

    /**
     * Opens a smear session sized by smearQueueSize. On a false result the error is logged and
     * START_SMEAR is not sent. On success the event fires only when both the manager and its
     * listener exist.
     */
    @Override
    public void startSmear(final int smearQueueSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean bRet = nStartSmear(nativeHandle(), smearQueueSize);
                if (!bRet) {
                    MTIKLog.e(TAG, "sticker call nStartSmear return false.");
                    return;
                }
                if (mManager != null && mManager.getListener() != null) {
                    mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_START_SMEAR);
                }
            }
        }, getManagerContext());
    }

    /**
     * The boolean decides in startSmear whether START_SMEAR is reported at all.
     */
    private boolean nStartSmear(long nativeMTIKStickerFilter, int smearQueueSize) { return false; }

    @Override
    public void stopSmear() {
        // Logged on the calling thread. The matching message inside the runnable shows whether the
        // queued block actually ran.
        MTIKLog.i(TAG, "stopSmear");
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKLog.i(TAG, "stopSmear runAsync");
                // STOP_SMEAR is sent only when this returns true and a manager with a listener is
                // present. A false result only logs an error.
                boolean bRet = nStopSmear(nativeHandle());
                if (!bRet) {
                    MTIKLog.e(TAG, "sticker call nStopSmear return false.");
                    return;
                }
                if (mManager != null && mManager.getListener() != null) {
                    mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_STOP_SMEAR);
                }
            }
        }, getManagerContext());
    }

    private boolean nStopSmear(long nativeMTIKStickerFilter) { return false; }

    /**
     * Redoes one smear step, always forces a render, then sends REDO_SMEAR. The listener is called
     * without a null check, so a manager with a listener must be attached first.
     */
    @Override
    public void redoSmear() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedoSmear(nativeHandle());
                processRender(true);
                mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_REDO_SMEAR);
            }
        }, getManagerContext());
    }

    /**
     * Same as redoSmear, but rendering depends on isNeedProcessRender. complete is invoked without
     * a null check after the event, so callers pass a non-null callback; it runs inside the async
     * block.
     */
    @Override
    public void redoSmear(final boolean isNeedProcessRender, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedoSmear(nativeHandle());
                if (isNeedProcessRender) {
                    processRender(true);
                }
                mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_REDO_SMEAR);
                complete.complete();
            }
        }, getManagerContext());
    }

    /**
     * Both redoSmear variants ignore this result, so REDO_SMEAR is reported even when nothing was
     * redone.
     */
    private boolean nRedoSmear(long nativeMTIKStickerFilter) { return false; }

    /**
     * Undoes one smear step, always renders, then sends UNDO_SMEAR. Like redoSmear, it needs an
     * attached manager with a listener.
     */
    @Override
    public void undoSmear() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndoSmear(nativeHandle());
                processRender(true);
                mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_UNDO_SMEAR);
            }
        }, getManagerContext());
    }


    /**
     * Optional render, then UNDO_SMEAR, then complete, in that order inside one async block.
     * complete must be non-null because it is called without a check.
     */
    @Override
    public void undoSmear(final boolean isNeedProcessRender, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndoSmear(nativeHandle());
                if (isNeedProcessRender) {
                    processRender(true);
                }
                mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_UNDO_SMEAR);
                complete.complete();
            }
        }, getManagerContext());
    }

    /**
     * Both undoSmear variants ignore this result, so UNDO_SMEAR fires whether or not a step was
     * undone.
     */
    private boolean nUndoSmear(long nativeMTIKStickerFilter) { return false; }

    /**
     * Reads the smear undo state on the calling thread. Cutout undo has its own query,
     * canUndoCutout.
     */
    @Override
    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    private boolean nCanUndo(long nativeMTIKStickerFilter) { return false; }

    /**
     * Read by hasSmear on the calling thread, with no zero-handle check.
     */
    private boolean nHasSmear(long nativeMTIKStickerFilter) { return false; }

    /**
     * loadFixSticker fills this in one of two ways. With an image path, it sends that path, its
     * stretch type ordinal and two all-zero RGBA arrays. Without one, it sends a null path, the
     * MTIKStickerStretchTypeNum ordinal and the start/end colours. colorArray and colorWeightArray
     * always carry mColors and mColorsWeight unchanged.
     */
    public void nLoadFixSticker(long nativeMTIKStickerFilter, int width, int height,
                                       float[] startColor, float[] endColor,
                                       float colorRotate, String imagePath, int stretchType, ArrayList<MTIKColor> colorArray, float[] colorWeightArray) { }

    /**
     * Receives the MTIKStickerLoadType ordinal from setLoadType. getLoadType maps the value read
     * back through values().
     */
    private void nSetLoadType(long nativeMTIKStickerFilter, int type) { }

    private void nSetStretchType(long nativeMTIKStickerFilter, int type) { }

    /**
     * Called only from setExpandCanvasFactor for factors above its threshold. Its boolean result
     * is not used.
     */
    private boolean nSetExpandCanvasFactor(long nativeMTIKStickerFilter, float expandCanvasFactor) { return false; }

    /**
     * Gets the ordinals of MTIKStickerSpecialType and MTIKStickerSpecialStyle, in that order, from
     * loadSpecialMaterial.
     */
    private void nLoadSpecialMaterial(long nativeMTIKStickerFilter, int specialType, int specialStyle) { }

    /**
     * color is the four-float RGBA background built in startCutFilterMode. The boolean decides
     * whether the manager is switched into sticker-cut mode.
     */
    private boolean nStartCut(long nativeMTIKStickerFilter, float[] color) { return false; }

    /**
     * A true result is what lets stopCutFilterMode restore the saved mode, refresh and render.
     */
    private boolean nStopCut(long nativeMTIKStickerFilter) { return false; }

    /**
     * Called right after a successful nStartCut or nStopCut, and before processRender in both
     * cases.
     */
    private void nControlRefresh(long nativeMTIKStickerFilter) { }

    /**
     * Reached only through setSticker, after the non-zero handle check.
     */
    private void nSetSticker(long nativeMTIKStickerFilter, String plistFilePath, ArrayList<Integer> srcExtractColor, String maskFilePath) { }

    /**
     * 为原素材提供装饰件格式的描述文件
     *
     * @param plistFilePath    描述装饰件信息的 plist 文件
     * @param srcExtractColor  用于提取 Mask 信息的 plist 原素材颜色
     * @param maskFilePath     Mask 的绝对路径
     * @param channelMaskTypes Mask 的通道类型
     */
    public void setSticker(final String plistFilePath, final ArrayList<Integer> srcExtractColor, final String maskFilePath, MTIKColor.MTIKMaskChannelType channelMaskTypes) {
        // The mask channel is set directly on the calling thread before the synchronous load. It
        // is therefore applied even when the handle turns out to be zero and the load below is
        // skipped.
        setMaskChannel(channelMaskTypes);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // With no native instance the plist and mask are not loaded at all, and no error
                // is reported.
                if (0 == nativeHandle()) {
                    return;
                }
                nSetSticker(nativeHandle(), plistFilePath, srcExtractColor, maskFilePath);
            }
        }, getManagerContext());
    }

    private void nLoadColorCardConfigPath(long nativeMTIKStickerFilter, String configFilePath, ArrayList<Integer> paramSrcExtractColor) { }

    /**
     * 为原素材提供色卡格式的描述文件
     *
     * @param configFilePath  描述色卡信息的文件
     * @param paramSrcExtractColor 用于提取 Mask 信息的原素材颜色
     */
    public void loadColorCardConfigPath(final String configFilePath, final ArrayList<Integer> paramSrcExtractColor) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The colour-card config is loaded only when a native instance exists; otherwise
                // the call does nothing.
                if (0 == nativeHandle()) {
                    return;
                }
                nLoadColorCardConfigPath(nativeHandle(), configFilePath, paramSrcExtractColor);
            }
        }, getManagerContext());

    }

    private void nLoadARMaterialPath(long nativeMTIKStickerFilter, String arFilePath) { }

    /**
     * 加载一个ARMaterialPath
     *
     * @param arFilePath ARMaterialPath filepath
     */
    public void loadARMaterialPath(final String arFilePath) {
        // This runSync call passes no getManagerContext() argument and has no zero-handle check,
        // unlike most synchronous wrappers here.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadARMaterialPath(nativeHandle(), arFilePath);
            }
        });
    }

    /**
     * Written by setCutModeFreeDrag and read by getCutModeFreeDrag, both behind a zero-handle
     * check.
     */
    private void nSetCutModeFreeDrag(long nativeMTIKStickerFilter, boolean freeDrag) { }

    private boolean nGetCutModeFreeDrag(long nativeMTIKStickerFilter) { return false; }

    private void nSetCutModeDividerLineWidth(long nativeMTIKStickerFilter, float width) { }

    /**
     * getCutModeDividerLineWidth reports 0.004 instead of calling this when there is no native
     * instance.
     */
    private float nGetCutModeDividerLineWidth(long nativeMTIKStickerFilter) { return 0; }

    /**
     * setVFlipCut calls this directly on the calling thread, as setHFlipCut does with
     * nSetHFlipCut.
     */
    private void nSetVFlipCut(long nativeMTIKStickerFilter) { }

    private void nSetHFlipCut(long nativeMTIKStickerFilter) { }

    /**
     * Called by addRotate90Cut on the calling thread with the flag unchanged.
     */
    private void nAddRotate90Cut(long nativeMTIKStickerFilter, boolean rotate90) { }

    /**
     * outsideOption carries the MTIKOutTouchType ordinal that addRotateCut passes.
     */
    private void nAddRotateCut(long nativeMTIKStickerFilter, float rotate, int outsideOption) { }

    private float nGetCutFilterRotate(long nativeMTIKStickerFilter) { return 0; }

    private void nEnableMaksToAlpha(long nativeMTIKStickerFilter, boolean enable) { }

    /**
     * Backs setFilterRepeatTexScale and getFilterRepeatTexScale. The Texture-named accessors use
     * the separate pair nSetFilterRepeatTextureScale and nGetFilterRepeatTextureScale.
     */
    private void nSetFilterRepeatTexScale(long nativeMTIKStickerFilter, float filterRepeatTexScale) { }

    private float nGetFilterRepeatTexScale(long nativeMTIKStickerFilter) { return 0; }

    /**
     * Called by setFilterData only after super.setFilterData has handled the generic part of the
     * model.
     */
    private void nSetFilterData(long nativeMTIKStickerFilter, MTIKStickerModel sticker) { }

    private boolean nSetSmearHardness(long nativeMTIKStickerFilter, float hardness) { return false; }

    private float nGetSmearHardness(long nativeMTIKStickerFilter) { return 0; }

    /**
     * setSmearType passes the enum ordinal on the calling thread and ignores the boolean.
     */
    private boolean nSetSmearType(long nativeMTIKStickerFilter, int type) { return false; }

    /**
     * getSmearType indexes MTIKSmearType.values() with this. A value outside the enum range throws
     * ArrayIndexOutOfBoundsException.
     */
    private int nGetSmearType(long nativeMTIKStickerFilter) { return 0; }

    /**
     * undoCutout renders only when this reports true, so a failed undo leaves the frame as it is.
     */
    private boolean nUndoCutout(long nativeMTIKStickerFilter) { return false; }

    private boolean nCanUndoCutout(long nativeMTIKStickerFilter) { return false; }

    private void nStartCutout(long nativeMTIKStickerFilter) { }

    private void nStopCutout(long nativeMTIKStickerFilter) { }

    /**
     * getStickerFixInfo accepts this array only when it has exactly 11 entries. Any other length,
     * or null, yields null.
     */
    public float[] nGetStickerFixInfo(long nativeMTIKStickerFilter) { return null; }

    public MTIKStickerFixInfo nGetNewStickerFixInfo(long nativeMTIKStickerFilter) { return null; }


    private void nResetCorrect(long nativeMTIKStickerFilter) { }

    /**
     * Path form used by setCutoutMask(String, …). isAddToStack is forwarded unchanged.
     */
    private void nSetCutoutMaskPath(long nativeMTIKStickerFilter, String maskFilePath, boolean isAddToStack) { }

    /**
     * Bitmap form used by setCutoutMask(NativeBitmap, …). It receives the NativeBitmap's native
     * instance, not the Java object.
     */
    private void nSetCutoutMaskNativeBitmap(long nativeMTIKStickerFilter, long instance, boolean isAddToStack) { }

    private void nBpApplyCutout(long nativeMTIKStickerFilter, String shapeMaskPath, MTIKFilterLocateStatus filterLocateStatus) { }

    /**
     * Applies a shape-mask cutout synchronously. It does nothing when there is no native instance,
     * and it never triggers a render itself.
     */
    public void bpApplyCutout(final String shapeMaskPath, final MTIKFilterLocateStatus filterLocateStatus) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (0 == nativeHandle()) {
                    return;
                }
                nBpApplyCutout(nativeHandle(), shapeMaskPath, filterLocateStatus);
            }
        }, getManagerContext());
    }

    /**
     * Receives the MTIKCutoutMode ordinal from setCutoutMode.
     */
    private void nSetCutoutMode(long nativeMTIKStickerFilter, int cutoutMode) { }

    /**
     * getCutoutMode turns this into an enum via values(). Out-of-range values throw there.
     */
    private int nGetCutoutMode(long nativeMTIKStickerFilter) { return 0; }

    private void nSetAsDefaultMaterial(long nativeMTIKStickerFilter) { }

    private void nSetCutoutMaskColor(long nativeMTIKStickerFilter, float[] mtcolor) { }

    /**
     * autoFit gets the autoAdapt flag from setShapeMask(String, boolean, boolean).
     */
    private void nSetShapeMask(long nativeMTIKStickerFilter, String shapeMaskPath, boolean autoFit) { }

    private String nGetShapeMaskPath(long nativeMTIKStickerFilter) { return null; }

    private void nSetShapeMaskBlur(long nativeMTIKStickerFilter, float blur) { }

    private float nGetShapeMaskBlur(long nativeMTIKStickerFilter) { return 0; }

    /**
     * removeShapeMask ignores the returned int, then renders and sends STICKER_PARAM_CHANGE.
     */
    private int nRemoveShapeMask(long nativeMTIKStickerFilter) { return 0; }

    /**
     * Gets a four-float RGBA array built from the MTIKColor in setAntiShapeMaskTop.
     */
    private void nSetAntiShapeMaskTop(long nativeMTIKStickerFilter, float[] mtcolor) { }

    private int nRemoveAntiShapeMaskTop(long nativeMTIKStickerFilter) { return 0; }

    /**
     * fillForeGround receives the autoAdapt argument of setShapeMask(NativeBitmap, …).
     * mtImageHandle is the bitmap's native instance.
     */
    private void nSetShapeMaskNativeBitmap(long nativeMTIKStickerFilter, long mtImageHandle, boolean fillForeGround) { }

    private void nSetShowAlphaSmearPath(long nativeMTIKStickerFilter, boolean showAlphaSmearPath) { }

    private void nSetNeedRenderSmearTrack(long nativeMTIKStickerFilter, boolean showSmearTrack) { }

    private void nSetUseDisplayMaskStyleSmearTrackColor(long nativeMTIKStickerFilter, boolean use) { }

    private void nSetInSmearPreviewMode(long nativeMTIKStickerFilter, boolean renderSmear) { }

    private void nSetInAlphaSmearMode(long nativeMTIKStickerFilter, boolean inAlphaSmearMode) { }

    private void nSetAlphaSmearRes(long nativeMTIKStickerFilter, Bitmap bitmap, String maskPath) { }

    /**
     * setSmearPenHalfSize ignores this boolean, so a rejected size is not reported to the caller.
     */
    private boolean nSetSmearPenHalfSize(long nativeMTIKStickerFilter, float halfSize) { return false; }

    private boolean nSetSmearSize(long nativeMTIKStickerFilter, float size) { return false; }

    private void nEnableFirstFramebufferForCancel(long nativeMTIKStickerFilter, boolean enable) { }

    private void nReverseSmearArea(long nativeMTIKStickerFilter) { }

    private void nFixedShapeSmearFilter(long nativeMTIKStickerFilter) { }

    /**
     * No-option form, used by the synchronous getter and by the callback getter that takes no
     * option.
     */
    private Bitmap nGetSmearAreaResultImage(long nativeMTIKStickerFilter) { return null; }
    /**
     * Option form, used only by getSmearAreaResultImage(option, complete), and only when a
     * callback was supplied.
     */
    private Bitmap nGetSmearAreaResultImage(long nativeMTIKStickerFilter, MTIKFilterGetResultOption mtikFilterGetResultOption) { return null; }

    private Bitmap nGetCorrectBitmap(long nativeMTIKStickerFilter, MTIKFilterGetResultOption mtkfilterGetResultOption) { return null; }

    private Bitmap nGetSmearMaskImage(long nativeMTIKStickerFilter) { return null; }

    private Bitmap nGetResultBitmap(long nativeMTIKStickerFilter) { return null; }

    /**
     * getSmearPoints returns this list as is, so callers may receive null in place of the empty
     * list it starts with.
     */
    private ArrayList<PointF> nGetSmearPoints(long nativeMTIKStickerFilter) { return null; }

    /**
     * getImageSmearPoints returns this result unchanged, including null.
     */
    private ArrayList<PointF> nGetImageSmearPoints(long nativeMTIKStickerFilter) { return null; }

    private int nGetSmearStackIndex(long nativeMTIKStickerFilter) { return 0; }

    /**
     * redoCutout renders only on a true result.
     */
    private boolean nRedoCutout(long nativeMTIKStickerFilter) { return false; }

    /**
     * Called from addShapeSmear inside its async block, before the optional render and completion
     * listener.
     */
    private void nAddShapeSmear(long nativeMTIKStickerFilter, String shapeMaskPath) { }

    private void nDeleteShapeSmear(long nativeMTIKStickerFilter) { }

    private void nChangeShapeSmear(long nativeMTIKStickerFilter, String shapeMaskPath) { }

    /**
     * Called from resetShapeSmearLocateStatus. getShapeSmearCanReset asks whether such a reset is
     * possible.
     */
    private void nResetShapeSmearLocateStatus(long nativeMTIKStickerFilter) { }

    private MTIKFilterLocateStatus nGetShapeSmearFilterLocateStatus(long nativeMTIKStickerFilter) { return null; }

    private void nSetSmearAlpha(long nativeMTIKStickerFilter, float alpha) { }

    /**
     * Arguments go in as maxScale then minScale, in the same order as
     * setShapeSmearFilterScaleLimit takes them.
     */
    private void nSetShapeSmearFilterScaleLimit(long nativeMTIKStickerFilter, float maxScale, float minScale) { }

    /**
     * Receives the whole MTIKStickerFixInfo object from newChangeStickerFixColor, unlike
     * nLoadFixSticker, which gets the fields unpacked.
     */
    private void nNewChangeStickerFixColor(long nativeMTIKStickerFilter, MTIKStickerFixInfo newStickerFixInfo) { }

    private boolean nGetShapeSmearCanReset(long nativeMTIKStickerFilter) { return false; }

    private void nSetRedoUndoNoCallback(long nativeMTIKStickerFilter, boolean isNoCallback) { }

    /**
     * getSrcExtractColor returns null instead of calling this when the handle is zero.
     */
    private ArrayList<Integer> nGetSrcExtractColor(long nativeMTIKStickerFilter) { return null; }

    private void nSetIsCoverByMagicPen(long nativeMTIKStickerFilter, boolean isCoverByMagicPen) { }

    private boolean nGetIsCoverByMagicPen(long nativeMTIKStickerFilter) { return false; }

    private void nSetSmearDownAlpha(long nativeMTIKStickerFilter, float alpha) { }

    /**
     * fullPathInstance and showMaskPathInstance are native image instances. loadMaterialImage
     * passes 0 for the mask when no mask image is given.
     */
    public void nLoadMaterialImage(long nativeMTIKStickerFilter, long fullPathInstance, long showMaskPathInstance, boolean needMultiplyWithAledpha) { }

    /**
     * Reached only with a non-null locateStatus whose mBaseTexOrView flag is true.
     * setLocateStatusByRatio filters out every other case.
     */
    private void nSetLocateStatusByRatio(long nativeMTIKStickerFilter, MTIKFilterLocateStatus locateStatus) { }

    /**
     * Guarded the same way in setLocateStatusCut, plus a non-zero handle check.
     */
    private void nSetLocateStatusCut(long nativeMTIKStickerFilter, MTIKFilterLocateStatus locateStatus) { }

    private MTIKFilterLocateStatus nGetLocateStatusCut(long nativeMTIKStickerFilter) { return null; }


    private boolean nGetIsSmearing(long nativeMTIKStickerFilter) { return false; }

    private int nGetSpecialStyle(long nativeMTIKStickerFilter) { return 0; }

    private int nGetSpecialType(long nativeMTIKStickerFilter) { return 0; }

    private boolean nGetCutoutForeExtract(long nativeMTIKStickerFilter) { return false; }

    private void nSetCutoutForeExtract(long nativeMTIKStickerFilter, boolean cutoutForeExtract) { }

    /**
     * getLastSmearViewPoint uses the first two entries and falls back to (0, 0) if fewer than two
     * come back.
     */
    private float[] nGetLastSmearViewPoint(long nativeMTIKStickerFilter) { return null; }

    /**
     * Receives a MTIKMaskChannelType ordinal from setMaskChannel. getMaskChannel maps the value
     * read back through values().
     */
    private void nSetMaskChannel(long nativeMTIKStickerFilter, int maskChannelType) { }

    private int nGetMaskChannel(long nativeMTIKStickerFilter) { return 0; }

    private void nReadyControlFlashAnimation(long nativeMTIKStickerFilter) { }

    /**
     * isTexture receives the isOnViewSize argument of getCutoutSmearSize unchanged.
     */
    private float nGetCutoutSmearSize(long nativeMTIKStickerFilter, boolean isTexture) { return 0; }

    private void nSetCutoutSmearSize(long nativeMTIKStickerFilter, float size) { }

    /**
     * touchType is a MTIKOutTouchType ordinal, and isCenter receives useBasesize from
     * setCutoutSmearSize.
     */
    private void nSetCutoutSmearSizeTouch(long nativeMTIKStickerFilter, float size, int touchType, boolean isCenter) { }

    private void nSetCutoutSmearHardness(long nativeMTIKStickerFilter, float hardness) { }

    /**
     * Same argument mapping as nSetCutoutSmearSizeTouch, used by setCutoutSmearHardness with a
     * touch type.
     */
    private void nSetCutoutSmearHardnessTouch(long nativeMTIKStickerFilter, float hardness, int touchType, boolean isCenter) { }

    /**
     * pushEmptyMask unpacks the colour into four separate floats in RGBA order.
     */
    private void nPushEmptyMask(long nativeMTIKStickerFilter, float red, float green, float blue, float alpha) { }

    private void nSetComputeMaskVisibleRectFromOperationImage(long nativeMTIKStickerFilter, boolean isUse) { }

    private boolean nGetComputeMaskVisibleRectFromOperationImage(long nativeMTIKStickerFilter) { return false; }

    private void nSetNeedPremultiple(long nativeMTIKStickerFilter, boolean isNeedPremultiple) { }

    private void nClearCutModeAlphaArea(long nativeMTIKStickerFilter) { }

    private void nSetCutoutSmearUndoStackEnable(long nativeMTIKStickerFilter, boolean enable) { }

    private void nSetCutoutSmearRingBrush(long nativeMTIKStickerFilter, boolean isRingBrush) { }

    private void nSetPenMaskPath(long nativeMTIKStickerFilter, String penMaskPath) { }

    private void nSetPenMaskImage(long nativeMTIKStickerFilter, long instance) { }

    private void nSetSpotMode(long nativeMTIKStickerFilter, int spotMode) { }

    private boolean nGetEnableShapeMaskMinBox(long nativeMTIKStickerFilter) { return false; }

    private void nSetEnableShapeMaskMinBox(long nativeMTIKStickerFilter, boolean enable) { }

    private void nSetCachePath(long nativeMTIKStickerFilter, String cachePath) { }

    private boolean nGetHasSmearTypeSmear(long nativeMTIKStickerFilter) { return false; }

    private boolean nGetHasSmearTypeRecover(long nativeMTIKStickerFilter) { return false; }

    private void nClearSmearPoint(long nativeMTIKStickerFilter) { }

    private void nSetRecordSmearPoint(long nativeMTIKStickerFilter, boolean isRecordSmearPoint) { }

    private void nSetNeedRenderSmearPicture(long nativeMTIKStickerFilter, boolean isNeed) { }

    /**
     * The boolean is handed to the caller's callback in preloadSegmentAnyInit.
     */
    private boolean nPreloadSegmentAnyInit(long nativeMTIKStickerFilter) { return false; }

    /**
     * The boolean is handed to the caller's callback in releasePreloadedSegmentAnyResources.
     */
    private boolean nReleasePreloadedSegmentAnyResources(long nativeMTIKStickerFilter) { return false; }

    private void nSetAlpha(long nativeMTIKStickerFilter, float alpha) { }

    private boolean nDidSmearThisTime(long nativeMTIKStickerFilter) { return false; }

    private boolean nDoCorrect(long nativeMTIKStickerFilter) { return false; }

    /**
     * resetCut renders only when this reports true.
     */
    private boolean nResetCut(long nativeMTIKStickerFilter) { return false; }

    /**
     * maskChannelType is a MTIKMaskChannelType ordinal. changeStickerType receives the
     * isKeepStickerLocationState flag of the loadMaterialPath overloads.
     */
    public void nLoadMaterialPath(long nativeMTIKStickerFilter, String fullPath, String maskPath, int maskChannelType, boolean changeStickerType) { }

    public void nLoadMaterialPathAndRecalculateAspectRatio(long nativeMTIKStickerFilter, String fullPath) { }

    private void nLoadFixInfoSticker(long nativeMTIKStickerFilter, MTIKStickerFixInfo newStickerFixInfo) { }

    /**
     * getFullRect converts this centre/size array into a RectF.
     */
    public float[] nGetFullRect(long nativeMTIKStickerFilter) { return null; }

    /**
     * setFullRect sends either a centre/size array or null when given a null rect.
     */
    public void nSetFullRect(long nativeMTIKStickerFilter, float[] screenRect) { }

    public String nGetMaterialPath(long nativeMTIKStickerFilter) { return null; }

    /**
     * getStickerType clamps this raw value instead of indexing values() blindly.
     */
    public int nGetStickerType(long nativeMTIKStickerFilter) { return 0; }

    private int nGetStickerBlendMode(long nativeMTIKStickerFilter) { return 0; }

    private void nSetStickerBlendMode(long nativeMTIKStickerFilter, int stickerBlendMode) { }

    private int nGetLoadType(long nativeMTIKStickerFilter) { return 0; }

    private void nCancelSmear(long nativeMTIKStickerFilter) { }

    private boolean nEnableForecastEffect(long nativeMTIKStickerFilter) { return false; }

    /**
     * grayValues is null when the shorter loadMaterialForecastEffectPath overload is used.
     * changeStickerType receives isKeepStickerLocationState.
     */
    public void nLoadMaterialForecastEffectPath(long nativeMTIKStickerFilter, String fullPath, String forecastEffectPath, String showMaskPath, int maskChannelType, int[] grayValues, boolean changeStickerType) { }

    private int nGetUndoCount(long nativeMTIKStickerFilter) { return 0; }

    private int nGetRedoCount(long nativeMTIKStickerFilter) { return 0; }

    /**
     * ptrs comes from setEffectChain. A null or empty chain arrives as a zero-length array.
     */
    private void nSyncEffectChain(long nativeMTIKStickerFilter, long[] ptrs) { }

    /**
     * getEffectChain skips zero entries in this array and keeps the others in order.
     */
    private long[] nGetEffectChain(long nativeMTIKStickerFilter) { return null; }

    /**
     * clearOnlyEffectChain receives the isWeak argument of clearEffectChain.
     */
    private void nClearEffectChain(long nativeMTIKStickerFilter, boolean clearOnlyEffectChain) { }

    public String nGetShowMaskPath(long nativeMTIKStickerFilter) { return null; }

    private void nSetFilterRepeatTextureScale(long nativeMTIKStickerFilter, float filterRepeatTexScale) { }

    private float nGetFilterRepeatTextureScale(long nativeMTIKStickerFilter) { return 0; }

    public void preloadSegmentAnyInit(final MTIKComplete.completeWithBoolean complete) {
        // Preparation runs on the async path. The callback is optional and gets the native
        // boolean, from inside the async block.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean res = nPreloadSegmentAnyInit(nativeHandle());
                if (null != complete) {
                    complete.complete(res);
                }
            }
        }, getManagerContext());

    }

    /**
     * 释放预处理资源
     *
     * @param complete 释放结束回调
     */
    public void releasePreloadedSegmentAnyResources(final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Result is forwarded to the optional callback, just as in preloadSegmentAnyInit.
                boolean res = nReleasePreloadedSegmentAnyResources(nativeHandle());
                if (null != complete) {
                    complete.complete(res);
                }
            }
        }, getManagerContext());

    }

    /**
     * 设置颜色混合模式
     *
     * @param blendMode 颜色混合模式枚举
     */
    public void setStickerBlendMode(final MTIKStickerBlendMode blendMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // ordinal() is evaluated inside the async block, so a null blendMode fails there
                // rather than at the call site.
                nSetStickerBlendMode(nativeHandle(), blendMode.ordinal());
            }
        }, getManagerContext());

    }

    /**
     * 获取当前贴纸的加载类型
     */
    public MTIKStickerLoadType getLoadType() {
        // Unlike getStickerType, there is no range check, so a value outside MTIKStickerLoadType
        // throws ArrayIndexOutOfBoundsException.
        return MTIKStickerLoadType.values()[nGetLoadType(nativeHandle())];
    }

    /**
     * 获取 Sticker 数据的存放路径
     *
     * @return MaterialPath
     */
    public String getMaterialPath() {
        // Read directly on the calling thread, with no zero-handle check.
        return nGetMaterialPath(nativeHandle());
    }


    /**
     * 获取贴纸的类型，超出范围时返回 MTIKStickerTypeNum
     *
     * @return MTIKStickerType
     */
    public MTIKStickerType getStickerType() {
        int nstickType = nGetStickerType(nativeHandle());
        MTIKStickerType enumType = MTIKStickerType.MTIKStickerTypeNum;
        // MTIKStickerTypeNum's own ordinal is the upper bound. For example, if that ordinal is 4,
        // raw values 0 to 3 map to their constants, while -1 or 4 fall back to MTIKStickerTypeNum.
        if (nstickType >= 0 && nstickType < enumType.ordinal()) {
            enumType = MTIKStickerType.values()[nstickType];
        }
        return enumType;
    }

    /**
     * 设置画笔中心点对应的颜色
     *
     * @param smearTrackColor 画笔中心点对应的颜色
     */
    public void setSmearTrackColor(MTIKColor smearTrackColor) {
        // Runs on the calling thread with no MTIKFunc wrapper. smearTrackColor must be non-null
        // because its getters are called directly.
        nSmearTrackColor(nativeHandle(), smearTrackColor.getRed(), smearTrackColor.getGreen(), smearTrackColor.getBlue(), smearTrackColor.getAlpha());
    }

    private void nSmearTrackColor(long nativeMTIKStickerFilter, float red, float green, float blue, float alpha) { }

    private void nSetUseSrcAlpha(long nativeMTIKStickerFilter, boolean mUseSrcAlpha) { }

    /**
     * 将贴纸原稿图像设置为默认的素材
     *
     * @param needRender 是否需要渲染
     */
    public void setAsDefaultMaterial(final boolean needRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // With no native instance neither the material change nor the render happens.
                if (0 == nativeHandle()) {
                    return;
                }
                nSetAsDefaultMaterial(nativeHandle());
                if (needRender) {
                    processRender(true);
                }
            }
        }, getManagerContext());

    }

    /**
     * 修改贴纸的固定颜色，非抬起事件且正在渲染时忽略
     *
     * @param fixInfo       贴纸固定颜色信息
     */
    public void changeStickerFixColor(final MTIKStickerFixInfo fixInfo, MTIKOutTouchType touchEventEnd) {

        // A non-Up touch event is dropped while a frame is rendering; an Up event always goes
        // through. For example, MOVE during rendering returns at once, but the final UP applies
        // the colour.
        if ((touchEventEnd != MTIKOutTouchType.MTIKOutTouchTypeUp) && isInRendering()) {
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // loadFixSticker queues its own async load and render request, so this synchronous
                // block only schedules the change.
                loadFixSticker(fixInfo);
            }
        }, getManagerContext());
    }

    /**
     * load修复贴纸
     *
     * @param fixInfo 贴纸修复信息
     */
    public void loadFixSticker(MTIKStickerFixInfo fixInfo) {
        // Defaults to rendering after the load.
        loadFixSticker(fixInfo, true);
    }

    /**
     * load修复贴纸
     *
     * @param newStickerFixInfo 贴纸修复信息
     * @param needRender        load完是否刷新一帧
     */
    public void loadFixSticker(final MTIKStickerFixInfo newStickerFixInfo, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Null or invalid info loads nothing, yet the render request after the block is
                // still issued.
                if (newStickerFixInfo != null && newStickerFixInfo.isValid()) {
                    // All-zero RGBA is what gets sent when an image path is used or when either
                    // colour is missing.
                    float[] colorStart = {0.0f, 0.0f, 0.0f, 0.0f};
                    float[] colorEnd = {0.0f, 0.0f, 0.0f, 0.0f};
                    // MTIKStickerStretchTypeNum's ordinal is sent as the stretch type whenever no
                    // image path is given.
                    MTIKStickerStretchType stretchType = MTIKStickerStretchType.MTIKStickerStretchTypeNum;
                    String imagePath = null;
                    // An image path takes precedence: when present, the colours in the info are
                    // ignored.
                    if (newStickerFixInfo.mImagePath != null) {
                        stretchType = newStickerFixInfo.mStretchType;
                        imagePath = newStickerFixInfo.mImagePath;
                    } else {
                        // Both colours are required. If only one is set, both arrays stay zero.
                        if (newStickerFixInfo.mColorStart != null && newStickerFixInfo.mColorEnd != null) {
                            colorStart[0] = newStickerFixInfo.mColorStart.getRed();
                            colorStart[1] = newStickerFixInfo.mColorStart.getGreen();
                            colorStart[2] = newStickerFixInfo.mColorStart.getBlue();
                            colorStart[3] = newStickerFixInfo.mColorStart.getAlpha();
                            colorEnd[0] = newStickerFixInfo.mColorEnd.getRed();
                            colorEnd[1] = newStickerFixInfo.mColorEnd.getGreen();
                            colorEnd[2] = newStickerFixInfo.mColorEnd.getBlue();
                            colorEnd[3] = newStickerFixInfo.mColorEnd.getAlpha();
                        }
                    }
                    nLoadFixSticker(nativeHandle(), newStickerFixInfo.mSize.getWidth(), newStickerFixInfo.mSize.getHeight(), colorStart, colorEnd, newStickerFixInfo.mRotate, imagePath, stretchType.ordinal(), newStickerFixInfo.mColors, newStickerFixInfo.mColorsWeight);
                }
            }
        }, getManagerContext());
        // The render request is made from the calling thread with Up as the touch type, whatever
        // the caller's touch state.
        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * 在加载完贴纸资源后，用文件路径的方式设置贴纸元素
     *
     * @param fullPath      全图路径
     * @param showMaskPath  蒙版路径
     * @param needChangeFEMode 是否重新渲染
     */
    public void loadMaterialPath(final String fullPath, final String showMaskPath, boolean needChangeFEMode) {
        // Uses the red mask channel by default and forwards needChangeFEMode unchanged.
        this.loadMaterialPath(fullPath, showMaskPath, MTIKColor.MTIKMaskChannelType.Red, needChangeFEMode);
    }

    /**
     * 在加载完贴纸资源后，用文件路径的方式设置贴纸元素
     *
     * @param fullPath      全图路径
     * @param showMaskPath  蒙版路径
     * @param channelType   mask channel type
     * @param needChangeFEMode 是否重新渲染
     */
    public void loadMaterialPath(String fullPath, String showMaskPath, MTIKColor.MTIKMaskChannelType channelType, boolean needChangeFEMode) {
        // Defaults isKeepStickerLocationState to false.
        loadMaterialPath(fullPath, showMaskPath, channelType, false, needChangeFEMode);
    }


    /**
     * 在加载完贴纸资源后，用文件路径的方式设置贴纸元素
     *
     * @param fullPath                   全图路径
     * @param showMaskPath               蒙版路径
     * @param channelType                mask channel type
     * @param isKeepStickerLocationState 是否保持贴纸的位置和大小
     * @param needChangeFEMode  是否重新渲染
     */
    public void loadMaterialPath(final String fullPath, final String showMaskPath, final MTIKColor.MTIKMaskChannelType channelType, final boolean isKeepStickerLocationState, final boolean needChangeFEMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // channelType.ordinal() is evaluated inside the async block, so channelType must
                // be non-null.
                nLoadMaterialPath(nativeHandle(), fullPath, showMaskPath, channelType.ordinal(), isKeepStickerLocationState);
                // When no redraw is wanted, both the render and the STICKER_PARAM_CHANGE callback
                // are skipped, not just the render.
                if (!needChangeFEMode) {
                    return;
                }
                processRender(true);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    /**
     * Loads a full image and lets the native side recompute the aspect ratio. complete is called
     * only when needChangeFEMode is true. With false, no completion signal is ever sent.
     */
    public void loadMaterialPathAndRecalculateAspectRatio(final String fullPath, final boolean needChangeFEMode, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadMaterialPathAndRecalculateAspectRatio(nativeHandle(), fullPath);
                if (needChangeFEMode) {
                    processRender(true);
                    callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
                    if (complete != null) {
                        complete.complete();
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * 在加载完贴纸资源后，用图像的方式设置贴纸元素
     *
     * @param fullImage     全图
     * @param showMaskImage 蒙版
     * @param doRecycle     设置后是否回收图像
     */
    public void loadMaterialImage(final NativeBitmap fullImage, final NativeBitmap showMaskImage, final boolean doRecycle, final boolean needMultiplyWithAledpha) {
        // Defaults needChangeFEMode to true, so the image load is followed by a render and
        // STICKER_PARAM_CHANGE.
        loadMaterialImage(fullImage, showMaskImage, doRecycle, needMultiplyWithAledpha, true);
    }

    /**
     * 在加载完贴纸资源后，用图像的方式设置贴纸元素
     *
     * @param fullImage     全图
     * @param showMaskImage 蒙版
     * @param doRecycle     设置后是否回收图像
     * @param needChangeFEMode 是否重新渲染
     */
    public void loadMaterialImage(final NativeBitmap fullImage, final NativeBitmap showMaskImage, final boolean doRecycle, final boolean needMultiplyWithAledpha, final boolean needChangeFEMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Without a full image nothing is loaded or recycled, but the render and callback
                // below still run when needChangeFEMode is true.
                if (fullImage != null) {
                    long fullInstance = fullImage.nativeInstance();
                    // 0 stands for "no mask" when showMaskImage is null.
                    long maskInstance = 0L;
                    if (showMaskImage != null) {
                        maskInstance = showMaskImage.nativeInstance();
                    }
                    nLoadMaterialImage(nativeHandle(), fullInstance, maskInstance, needMultiplyWithAledpha);
                    // Images are recycled only after the native call has taken their instances, so
                    // they stay valid for the load itself.
                    if (doRecycle) {
                        fullImage.recycle();
                        if (showMaskImage != null) {
                            showMaskImage.recycle();
                        }
                    }
                }
                if (!needChangeFEMode) {
                    return;
                }
                processRender(true);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());

    }

    /**
     * 设置贴纸LocateStatus，参考比例
     */
    public void setLocateStatusByRatio(final MTIKFilterLocateStatus locateStatus) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Null status, and status whose mBaseTexOrView is false, are both rejected with
                // the same "param null" log message.
                if (locateStatus == null || !locateStatus.mBaseTexOrView) {
                    MTIKLog.e(TAG, "set filter locate status fail: param null.");
                    return;
                }
                nSetLocateStatusByRatio(nativeHandle(), locateStatus);
            }
        }, getManagerContext());
    }


    /**
     * Synchronous and without a zero-handle check. Both limits are forwarded unchanged, maxScale
     * first.
     */
    public void setShapeSmearFilterScaleLimit(final float maxScale, final float minScale) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShapeSmearFilterScaleLimit(nativeHandle(), maxScale, minScale);
            }
        }, getManagerContext());

    }

    /**
     * Resets the shape-smear placement on the async path. It then optionally renders and finally
     * calls the optional listener from inside the async block.
     */
    public void resetShapeSmearLocateStatus(final boolean isNeedProcessRender, final OnCompleteListener onCompleteListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetShapeSmearLocateStatus(nativeHandle());
                if (isNeedProcessRender) {
                    processRender(true);
                }
                if (null != onCompleteListener) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());

    }

    /**
     * 删除该次形变涂抹
     *
     * @param isNeedProcessRender 是否需要刷新画面
     */
    public void deleteShapeSmear(final boolean isNeedProcessRender, final OnCompleteListener onCompleteListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Deletion happens before the optional render, so the forced frame no longer shows
                // this shape smear.
                nDeleteShapeSmear(nativeHandle());

                if (isNeedProcessRender) {
                    processRender(true);
                }
                if (null != onCompleteListener) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());

    }

    /**
     * 改变涂抹效果
     *
     * @param shapeMaskPath       形变图片的绝对路径
     * @param isNeedProcessRender 是否需要刷新画面
     */
    public void changeShapeSmear(final String shapeMaskPath, final boolean isNeedProcessRender, final OnCompleteListener onCompleteListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The new shape image is applied before the optional render and the listener call.
                nChangeShapeSmear(nativeHandle(), shapeMaskPath);

                if (isNeedProcessRender) {
                    processRender(true);
                }
                if (null != onCompleteListener) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());

    }

    /**
     * 添加形变涂抹
     *
     * @param shapeMaskPath       形变图片的绝对路径
     * @param isNeedProcessRender 是否需要刷新画面
     */
    public void addShapeSmear(final String shapeMaskPath, final boolean isNeedProcessRender, final OnCompleteListener onCompleteListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Added before the optional render, so the listener fires only after the forced
                // frame when rendering is requested.
                nAddShapeSmear(nativeHandle(), shapeMaskPath);

                if (isNeedProcessRender) {
                    processRender(true);
                }
                if (null != onCompleteListener) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());

    }

    /**
     * 反选涂抹区域
     *
     * @param isNeedProcessRender 是否需要刷新画面
     */
    public void reverseSmearArea(final boolean isNeedProcessRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // processRender is always called, with isNeedProcessRender passed as its argument,
                // instead of being skipped as in the async shape-smear methods.
                nReverseSmearArea(nativeHandle());
                processRender(isNeedProcessRender);
            }
        }, getManagerContext());

    }

    /**
     * Fixes the current shape smear on the async path, then optionally renders and calls the
     * optional listener.
     */
    public void fixedShapeSmearFilter(final boolean isNeedProcessRender, final OnCompleteListener onCompleteListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nFixedShapeSmearFilter(nativeHandle());

                if (isNeedProcessRender) {
                    processRender(true);
                }
                if (null != onCompleteListener) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public void clearArea(final String clearMaskPath, final MTIKColor.MTIKMaskChannelType channelMaskTypes) {
        // Defaults isNeedProcessRender to true.
        clearArea(clearMaskPath, true, channelMaskTypes);
    }

    /**
     * Clears the cut-mode alpha area asynchronously without requesting any render.
     */
    public void clearCutModeAlphaArea() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearCutModeAlphaArea(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * @param clearMaskPath       Mask 绝对路径
     */
    public void clearArea(final String clearMaskPath, final boolean isNeedProcessRender, final MTIKColor.MTIKMaskChannelType channelMaskTypes) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Skips the call entirely when there is no native instance.
                if (0 == nativeHandle()) {
                    return;
                }
                // isNeedProcessRender goes to the native side as its third argument rather than
                // triggering processRender here. channelMaskTypes must be non-null for ordinal().
                nClearArea(nativeHandle(), clearMaskPath, isNeedProcessRender, channelMaskTypes.ordinal());
            }
        }, getManagerContext());
    }

    public void resetCorrect() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Needs an attached manager; without one the correction is not reset.
                if (mManager == null) {
                    return;
                }
                nResetCorrect(nativeHandle());
                // The reset is always followed by a forced render.
                processRender(true);
            }
        }, getManagerContext());
    }

    public void setCutoutClear(final boolean isAddToStack, final boolean isDrawScreen, final MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Clears the cutout first. A render is considered only when isDrawScreen is true.
                nSetCutoutClear(nativeHandle(), isAddToStack);
                if (!isDrawScreen) {
                    return;
                }
                // isDrawScreen is always true on this line, so outTouchType alone shapes what
                // processRenderDependStatus does.
                processRenderDependStatus(isDrawScreen, outTouchType);
            }
        }, getManagerContext());
    }

    public boolean stopCutFilterMode() {
        // Defaults needReDraw to true.
        return stopCutFilterMode(true);
    }

    public boolean stopCutFilterMode(final boolean needReDraw) {
        // One-element array so the runnable can hand back its result. It stays false when there is
        // no initialised manager or the native stop fails.
        final boolean[] isCutFilterMode = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager manager = getMTIKManager();
                // getMTIKManager() must be non-null and report initJudge() true before anything is
                // attempted.
                if (manager != null && manager.initJudge()) {
                    isCutFilterMode[0] = nStopCut(nativeHandle());
                    if (isCutFilterMode[0]) {
                        // The mode restore uses mManager, checked separately from the local
                        // manager the gate above used.
                        if (mManager != null) {
                            mManager.setFEMode(getPreViewMode());
                        }
                        // Refresh happens before processRender, mirroring startCutFilterMode.
                        nControlRefresh(nativeHandle());
                        // needReDraw is passed straight to processRender, and only after a
                        // successful stop.
                        processRender(needReDraw);
                    }
                }
            }
        }, getManagerContext());
        return isCutFilterMode[0];
    }

    public void resetSmearPoints() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearSmearPoint(nativeHandle());
            }
        }, getManagerContext());

    }


    /**
     * Blur goes to the async path. The render decision is taken on the calling thread from
     * isNeedProcessRender and outTouchType right after queuing.
     */
    public void setShapeMaskBlur(final float blur, final boolean isNeedProcessRender, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShapeMaskBlur(nativeHandle(), blur);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedProcessRender, outTouchType);
    }

    /**
     * Enters sticker-cut mode with color as the background to extract. It returns true only when
     * the manager gate passes and the native start succeeds. color must be non-null because its
     * getters are called inside the block.
     */
    public boolean startCutFilterMode(final MTIKColor color) {
        final boolean[] isCutFilterMode = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager manager = getMTIKManager();
                if (manager != null && manager.initJudge()) {
                    float[] extractBackgroundColor = {color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
                    isCutFilterMode[0] = nStartCut(nativeHandle(), extractBackgroundColor);
                    if (isCutFilterMode[0]) {
                        // Saves the current mode before switching, so stopCutFilterMode can
                        // restore it.
                        setPreViewMode(mManager.getFEMode());
                        mManager.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_STICKER_CUT);
                        nControlRefresh(nativeHandle());
                        processRender(true);
                    }
                }
            }
        }, getManagerContext());
        return isCutFilterMode[0];
    }


    /**
     * 获取处理图像的结果
     *
     * @param applyMonochrome 是否应用单色效果
     */
    public Bitmap getResultBitmap(boolean applyMonochrome) {
        // Wraps the flag in a fresh MTIKFilterGetResultOption and lets the superclass produce the
        // bitmap.
        MTIKFilterGetResultOption option = new MTIKFilterGetResultOption();
        option.mApplyMonochrome = applyMonochrome;
        return super.getResultBitmap(option);
    }

    public Bitmap getSmearAreaResultImage() {
        // Stays null when the synchronous block does not set it.
        final Bitmap[] image = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                image[0] = nGetSmearAreaResultImage(nativeHandle());
            }
        }, getManagerContext());
        return image[0];
    }

    public void getSmearAreaResultImage(final MTIKFilterGetResultOption option, final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // With no native instance the callback is never invoked, so callers must not wait
                // on it in that case.
                if (nativeHandle() == 0) {
                    return;
                }
                // The native image is fetched only when a callback exists to receive it.
                if (complete != null) {
                    Bitmap bitmap = nGetSmearAreaResultImage(nativeHandle(), option);
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    @Override
    public void setSmearPenHalfSize(final float smearPenHalfSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native boolean is discarded, so a rejected size is not reported.
                nSetSmearPenHalfSize(nativeHandle(), smearPenHalfSize);
            }
        }, getManagerContext());
    }

    public void getAlphaSmearMaskImage(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Unlike getCutoutMask(callback), the image is fetched even when complete is null.
                Bitmap smearMaskImage = nGetSmearMaskImage(nativeHandle());

                if (complete != null) {
                    complete.complete(smearMaskImage);
                }
            }
        }, getManagerContext());
    }

    @Override
    public void cancelSmear() {
        // Sends STOP_SMEAR on success, the same event stopSmear uses, so listeners see no separate
        // cancel event.
        MTIKLog.i(TAG, "cancelSmear");
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKLog.i(TAG, "cancelSmear runAsync");
                nCancelSmear(nativeHandle());

                if (mManager != null && mManager.getListener() != null) {
                    mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_STOP_SMEAR);
                }
            }
        }, getManagerContext());

    }

    /**
     * 是否在涂抹中
     *
     * @return BOOL
     */
    @Deprecated
    public boolean getIsSmearing() {
        // Kept for callers of the old name; it simply delegates to isSmearing.
        return isSmearing();
    }

    public boolean getComputeMaskVisibleRectFromOperationImage() {
        // Runs on the calling thread and reports false when there is no native instance.
        if (nativeHandle() == 0) {
            return false;
        }
        return nGetComputeMaskVisibleRectFromOperationImage(nativeHandle());
    }

    public void setComputeMaskVisibleRectFromOperationImage(boolean isUse) {
        // Runs on the calling thread and ignores the call when there is no native instance.
        if (nativeHandle() == 0) {
            return;
        }
        nSetComputeMaskVisibleRectFromOperationImage(nativeHandle(), isUse);
    }

    public void setEnableShapeMaskMinBox(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Setting is skipped when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetEnableShapeMaskMinBox(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public boolean getEnableShapeMaskMinBox() {
        // Reports false when the handle is zero or when the block does not run.
        final boolean[] enable = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                enable[0] = nGetEnableShapeMaskMinBox(nativeHandle());
            }
        }, getManagerContext());
        return enable[0];
    }

    public boolean enableForecastEffect() {
        // Returns the native result synchronously, or false when the handle is zero.
        final boolean[] enable = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                enable[0] = nEnableForecastEffect(nativeHandle());
            }
        }, getManagerContext());
        return enable[0];
    }

    public void getSmearResultImage(final MTIKFilterGetResultOption option, final boolean isWithoutAlpha, final boolean isInRect, final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Zero handle: the callback is never called.
                if (nativeHandle() == 0) {
                    return;
                }
                // The native call is made only when a callback exists. isWithoutAlpha, isInRect
                // and option are forwarded unchanged.
                if (complete != null) {
                    Bitmap bitmap = nGetSmearResultImage(nativeHandle(), isWithoutAlpha, isInRect, option);
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());

    }

    private Bitmap nGetSmearResultImage(long nativeMTIKStickerFilter, boolean isWithoutAlpha, boolean isInRect, MTIKFilterGetResultOption mtkfilterGetResultOption) { return null; }

    public int getRedoCount() {
        // Runs through runSync without a manager context. The count is 0 if the block does not set
        // it.
        final int[] count = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                count[0] = nGetRedoCount(nativeHandle());
            }
        });
        return count[0];
    }

    public int getUndoCount() {
        // Same pattern as getRedoCount, for the smear undo count.
        final int[] count = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                count[0] = nGetUndoCount(nativeHandle());
            }
        });
        return count[0];
    }

    public void setLocateStatusCut(final MTIKFilterLocateStatus locateStatus) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Zero handle wins over the parameter check, so nothing is logged in that case.
                if (nativeHandle() == 0) {
                    return;
                }
                // Same rule as setLocateStatusByRatio: a null status, or one with mBaseTexOrView
                // false, is logged and ignored.
                if (locateStatus == null || !locateStatus.mBaseTexOrView) {
                    MTIKLog.e(TAG, "set filter locate status fail: param null.");
                    return;
                }
                nSetLocateStatusCut(nativeHandle(), locateStatus);
            }
        }, getManagerContext());
    }

    public MTIKFilterLocateStatus getLocateStatusCut() {
        // Read on the calling thread; it may return null.
        return nGetLocateStatusCut(nativeHandle());
    }

    public void setCutoutMask(final String maskFilePath, final boolean isAddToStack, final boolean isNeedProcessRender, final MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Cutout mask from a file path, on the async path. isAddToStack is forwarded
                // unchanged.
                nSetCutoutMaskPath(nativeHandle(), maskFilePath, isAddToStack);
                // Skipping the render also skips the STICKER_PARAM_CHANGE callback.
                if (!isNeedProcessRender) {
                    return;
                }
                processRenderDependStatus(isNeedProcessRender, outTouchType);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    /**
     * Synchronous bitmap form. maskImg must be non-null. It is recycled only after its native
     * instance has been handed over, and only when doRecycle is true.
     */
    public void setCutoutMask(final NativeBitmap maskImg, final boolean isAddToStack, final boolean doRecycle, final boolean isNeedProcessRender, final MTIKOutTouchType outTouchType) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCutoutMaskNativeBitmap(nativeHandle(), maskImg.nativeInstance(), isAddToStack);
                if (doRecycle) {
                    maskImg.recycle();
                }
                if (!isNeedProcessRender) {
                    return;
                }
                processRenderDependStatus(isNeedProcessRender, outTouchType);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    public void getCutoutMask(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native mask is fetched only when there is a callback to receive it.
                if (complete != null) {
                    Bitmap bitmap = nGetCutoutMask(nativeHandle());
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    public void getCutoutMaskWithWH(final int maxWidth, final int maxHeight, final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // maxWidth and maxHeight go to the native side unchanged; the mask is fetched only
                // for a non-null callback.
                if (complete != null) {
                    Bitmap bitmap = nGetCutoutMaskWithWH(nativeHandle(), maxWidth, maxHeight);
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    public void getCutoutSmearPointBitmap(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Fetched even when complete is null.
                Bitmap bitmap = nGetCutoutSmearPointBitmap(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    public void setSmearAlpha(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous; ignored when there is no native instance.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetSmearAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    public void setInAlphaSmearMode(final boolean inAlphaMode) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous; ignored when there is no native instance.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetInAlphaSmearMode(nativeHandle(), inAlphaMode);
            }
        }, getManagerContext());
    }

    public void setShowAlphaSmearPath(final boolean isShowAlphaSmearPath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous; ignored when there is no native instance.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetShowAlphaSmearPath(nativeHandle(), isShowAlphaSmearPath);
            }
        }, getManagerContext());
    }

    public void setCutoutForeExtract(final boolean foreExtract) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued asynchronously with no handle check.
                nSetCutoutForeExtract(nativeHandle(), foreExtract);
            }
        }, getManagerContext());
    }

    public boolean getCutoutForeExtract() {
        // A boolean array starts false, so false is returned if the block does not set it.
        final boolean[] res = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                res[0] = nGetCutoutForeExtract(nativeHandle());
            }
        }, getManagerContext());
        return res[0];
    }

    public Bitmap getCutoutMask() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous form, using the runSync overload that takes an extra true flag. It
                // returns null when nothing is produced.
                result[0] = nGetCutoutMask(nativeHandle());
            }
        }, true, getManagerContext());
        return result[0];
    }

    public Bitmap getCutoutMaskWithWH(final int maxWidth, final int maxHeight) {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same runSync overload as getCutoutMask(), with the size limits forwarded
                // unchanged.
                result[0] = nGetCutoutMaskWithWH(nativeHandle(), maxWidth, maxHeight);
            }
        }, true, getManagerContext());
        return result[0];
    }

    public boolean getCutModeFreeDrag() {
        final boolean[] freeDrag = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // false is reported when there is no native instance.
                if (nativeHandle() == 0) {
                    return;
                }
                freeDrag[0] = nGetCutModeFreeDrag(nativeHandle());
            }
        }, getManagerContext());
        return freeDrag[0];
    }

    public void setCutModeFreeDrag(final boolean freeDrag) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetCutModeFreeDrag(nativeHandle(), freeDrag);
            }
        }, getManagerContext());
    }

    public float getCutModeDividerLineWidth() {
        // 0.004 is returned when there is no native instance or the block does not run.
        final float[] width = {0.004f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                width[0] = nGetCutModeDividerLineWidth(nativeHandle());
            }
        }, getManagerContext());
        return width[0];
    }

    public void setCutModeDividerLineWidth(final float width) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetCutModeDividerLineWidth(nativeHandle(), width);
            }
        }, getManagerContext());
    }

    public void setCutoutSmearHardness(final float brushHardness) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous and without a handle check, unlike the size getter.
                nSetCutoutSmearHardness(nativeHandle(), brushHardness);
            }
        }, getManagerContext());
    }

    public void setCutoutSmearHardness(final float hardness, final MTIKOutTouchType outTouchType, final boolean useBasesize) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // outTouchType must be non-null for ordinal(). useBasesize is passed as the
                // isCenter argument.
                nSetCutoutSmearHardnessTouch(nativeHandle(), hardness, outTouchType.ordinal(), useBasesize);
            }
        }, getManagerContext());
    }

    public float getCutoutSmearSize(final boolean isOnViewSize) {
        final float[] rst = {0.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Reports 0 when there is no native instance.
                if (nativeHandle() == 0) {
                    return;
                }
                rst[0] = nGetCutoutSmearSize(nativeHandle(), isOnViewSize);
            }
        }, getManagerContext());
        return rst[0];
    }

    public void setCutoutSmearSize(final float smearSize) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous with no handle check.
                nSetCutoutSmearSize(nativeHandle(), smearSize);
            }
        }, getManagerContext());
    }

    public void setCutoutSmearSize(final float brushSize, final MTIKOutTouchType outTouchType, final boolean useBasesize) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same argument mapping as the hardness touch variant: touch type ordinal, then
                // useBasesize.
                nSetCutoutSmearSizeTouch(nativeHandle(), brushSize, outTouchType.ordinal(), useBasesize);
            }
        }, getManagerContext());
    }

    public boolean getCutoutSmearLastStepIsManual() {
        final boolean[] res = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Reports false for a zero handle.
                if (nativeHandle() == 0) {
                    return;
                }
                res[0] = nGetCutoutSmearLastStepIsManual(nativeHandle());
            }
        }, getManagerContext());
        return res[0];
    }

    public void setCutoutSmearType(final MTIKSmearType smearType) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // smearType must be non-null for ordinal().
                nSetCutoutSmearType(nativeHandle(), smearType.ordinal());
            }
        }, getManagerContext());
    }

    public void setInSmearPreviewMode(final boolean inSmearPreviewMode, final boolean needDraw) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The preview flag is set before processRender, which receives needDraw as its
                // argument.
                nSetInSmearPreviewMode(nativeHandle(), inSmearPreviewMode);
                processRender(needDraw);
            }
        }, getManagerContext());
    }

    public void setCutoutSmearUndoStackEnable(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetCutoutSmearUndoStackEnable(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void setSpotMode(final int spotMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // spotMode is forwarded as a raw int, not mapped to any enum here.
                nSetSpotMode(nativeHandle(), spotMode);
            }
        }, getManagerContext());
    }

    public void setCutoutSmearRingBrush(final boolean isRingBrush) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetCutoutSmearRingBrush(nativeHandle(), isRingBrush);
            }
        }, getManagerContext());
    }

    public void setNeedRenderSmearPicture(final boolean isNeed) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetNeedRenderSmearPicture(nativeHandle(), isNeed);
            }
        }, getManagerContext());
    }

    public void setNeedRenderSmearTrack(final boolean isNeed) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetNeedRenderSmearTrack(nativeHandle(), isNeed);
            }
        }, getManagerContext());
    }

    public boolean resetCut() {
        // Returns true only when the manager gate passes and the native reset succeeds. Only then
        // is a frame rendered.
        final boolean[] isResetCut = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager manager = getMTIKManager();
                if (manager != null && manager.initJudge()) {
                    isResetCut[0] = nResetCut(nativeHandle());
                    if (isResetCut[0]) {
                        processRender(true);
                    }
                }
            }
        }, getManagerContext());
        return isResetCut[0];
    }

    public int undoCountCutout() {
        final int[] count = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Runs through runSync without a manager context and returns 0 if the block does
                // not set it.
                count[0] = nUndoCountCutout(nativeHandle());
            }
        });
        return count[0];
    }

    public int redoCountCutout() {
        final int[] count = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same pattern as undoCountCutout.
                count[0] = nRedoCountCutout(nativeHandle());
            }
        });
        return count[0];
    }

    public void undoCutout() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Renders only when the native undo reports success.
                if (nUndoCutout(nativeHandle())) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    public void startCutout() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native cutout starts before the mode switch. The render below happens
                // whether or not a manager exists.
                nStartCutout(nativeHandle());
                // The check is on getMTIKManager(), but the mode calls go through mManager.
                if (getMTIKManager() != null) {
                    setPreViewMode(mManager.getFEMode());
                    mManager.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_CUTOUT);
                }
                processRender(true);
            }
        }, getManagerContext());
    }

    public void stopCutout() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Stops the native cutout first, then restores the saved mode when a manager
                // exists, then always renders.
                nStopCutout(nativeHandle());
                if (getMTIKManager()  != null) {
                    mManager.setFEMode(getPreViewMode());
                }
                processRender(true);
            }
        }, getManagerContext());
    }


    public void setAntiShapeMaskTop(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager manager = getMTIKManager();
                // Nothing is applied unless an initialised manager is present.
                if (manager != null && manager.initJudge()) {

                    // color must be non-null. Its four components are packed in RGBA order.
                    float[] extractRGBAArray = {color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
                    nSetAntiShapeMaskTop(nativeHandle(), extractRGBAArray);
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    public void removeAntiShapeMaskTop() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager manager = getMTIKManager();
                if (manager != null && manager.initJudge()) {
                    // The returned int is ignored. The frame is rendered whenever the manager gate
                    // passes.
                    nRemoveAntiShapeMaskTop(nativeHandle());
                    processRender(true);
                }
            }
        }, getManagerContext());
    }


    public void setRedoUndoNoCallback(final boolean isNoCallback) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous and without a handle check.
                nSetRedoUndoNoCallback(nativeHandle(), isNoCallback);
            }
        }, getManagerContext());
    }

    public void setIsCoverByMagicPen(final boolean isCoverByMagicPen) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetIsCoverByMagicPen(nativeHandle(), isCoverByMagicPen);
            }
        }, getManagerContext());
    }

    public boolean getIsCoverByMagicPen() {
        final boolean[] isRet = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Reports false for a zero handle.
                if (nativeHandle() == 0) {
                    return;
                }
                isRet[0] = nGetIsCoverByMagicPen(nativeHandle());
            }
        }, getManagerContext());
        return isRet[0];
    }

    public void enableMaksToAlpha(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous with no handle check.
                nEnableMaksToAlpha(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void setSmearDownAlpha(float downAlpha) {
        // Runs directly on the calling thread, not through MTIKFunc.
        nSetSmearDownAlpha(nativeHandle(), downAlpha);
    }

    public boolean getHasSmearTypeSmear() {
        final boolean[] isRet = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Reports false for a zero handle.
                if (nativeHandle() == 0) {
                    return;
                }
                isRet[0] = nGetHasSmearTypeSmear(nativeHandle());
            }
        }, getManagerContext());
        return isRet[0];
    }

    public boolean getHasSmearTypeRecover() {
        final boolean[] isRet = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Reports false for a zero handle.
                if (nativeHandle() == 0) {
                    return;
                }
                isRet[0] = nGetHasSmearTypeRecover(nativeHandle());
            }
        }, getManagerContext());
        return isRet[0];
    }

    /**
     * 原生层返回 [中心X, 中心Y, 宽, 高]，此处转换为矩形
     */
    public RectF getFullRect() {
        // An all-zero rect is returned when the native array is null or not exactly four long.
        RectF rect = new RectF(0f, 0f, 0f, 0f);
        float[] info = nGetFullRect(nativeHandle());
        if (info != null && info.length == 4) {
            float imgRatioCanvasCenterX = info[0];
            float imgRatioCanvasCenterY = info[1];
            float imgRatioCanvasWidth = info[2];
            float imgRatioCanvasHeight = info[3];
            // Example: [50, 40, 20, 10] gives left 40, top 35, right 60 and bottom 45.
            rect.left = imgRatioCanvasCenterX - imgRatioCanvasWidth / 2f;
            rect.top = imgRatioCanvasCenterY - imgRatioCanvasHeight / 2f;
            rect.right = rect.left + imgRatioCanvasWidth;
            rect.bottom = rect.top + imgRatioCanvasHeight;
        }
        return rect;
    }

    /**
     * 将矩形转换为 [中心X, 中心Y, 宽, 高] 传给原生层
     */
    public void setFullRect(RectF fullRect) {
        // A null rect is passed on as a null array rather than an empty one.
        float[] info = null;
        if (fullRect != null) {
            info = new float[4];
            // Example: a rect of 40, 35, 60, 45 becomes centre (50, 40), width 20 and height 10,
            // the inverse of getFullRect.
            info[0] = (fullRect.left + fullRect.right) / 2f;
            info[1] = (fullRect.top + fullRect.bottom) / 2f;
            info[2] = fullRect.right - fullRect.left;
            info[3] = fullRect.bottom - fullRect.top;
        }
        nSetFullRect(nativeHandle(), info);
    }

    public void setCutoutMode(final MTIKCutoutMode mode, final boolean isNeedProcessRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // mode must be non-null. A render is forced only when isNeedProcessRender is true.
                nSetCutoutMode(nativeHandle(), mode.ordinal());
                if (isNeedProcessRender) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    public MTIKCutoutMode getCutoutMode() {
        // MTIK_COTOUT_MODE_NUM is returned if the block does not run.
        final MTIKCutoutMode[] result = {MTIKCutoutMode.MTIK_COTOUT_MODE_NUM};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int modeIndex = nGetCutoutMode(nativeHandle());
                // No range check, so a native value outside MTIKCutoutMode throws
                // ArrayIndexOutOfBoundsException inside the block.
                result[0] = MTIKCutoutMode.values()[modeIndex];
            }
        }, getManagerContext());
        return result[0];
    }

    public float getFilterRepeatTextureScale() {
        final float[] sc = {0.f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Reports 0 when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                sc[0] = nGetFilterRepeatTextureScale(nativeHandle());
            }
        }, getManagerContext());
        return sc[0];
    }

    public void setFilterRepeatTextureScale(final float scale) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetFilterRepeatTextureScale(nativeHandle(), scale);
            }
        }, getManagerContext());
    }

    public void addRotate90Cut(boolean rotate90) {
        // Runs on the calling thread with no MTIKFunc wrapper.
        nAddRotate90Cut(nativeHandle(), rotate90);
    }

    public void addRotateCut(float rotate, MTIKOutTouchType outTouchType) {
        // outTouchType must be non-null; its ordinal becomes the outsideOption argument.
        nAddRotateCut(nativeHandle(), rotate, outTouchType.ordinal());
    }

    @Override
    public boolean canRedo() {
        // Redo state for the smear stack, read on the calling thread.
        return nCanRedo(nativeHandle());
    }

    public boolean canRedoCutout() {
        // Redo state for the cutout stack, kept apart from the smear stack.
        return nCanRedoCutout(nativeHandle());
    }

    public boolean canUndoCutout() {
        // Undo state for the cutout stack, kept apart from canUndo.
        return nCanUndoCutout(nativeHandle());
    }

    public void clearEffectChain(final boolean isWeak, final boolean needReDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // isWeak becomes clearOnlyEffectChain on the native side.
                nClearEffectChain(nativeHandle(), isWeak);
                // The wrapper cache is emptied too, so a later getEffectChain creates fresh
                // wrappers instead of reusing old ones.
                if (mFilterChainDict != null) {
                    mFilterChainDict.clear();
                }
                if (needReDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    @Override
    public boolean copyFromFilter(MTIKFilter filter) {
        // Copies only when the superclass copy succeeds and the source is a sticker filter. Every
        // other case returns false without touching the chain.
        if (super.copyFromFilter(filter) && filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
            MTIKStickerFilter stickerFilter = (MTIKStickerFilter) filter;
            ArrayList<MTIKFilter> srcChain = stickerFilter.getEffectChain();
            ArrayList<MTIKFilter> copyChain = new ArrayList<>();
            // Each chain filter is recreated by type, then given the source's extra infos, then
            // filled by its own copyFromFilter. The copies are wrapper objects, not the source's
            // entries.
            for (MTIKFilter srcFilter : srcChain) {
                MTIKFilter newFilter = MTIKFilter.newFilterByType(srcFilter.getFilterType());
                newFilter.setExtraInfos(srcFilter.getExtraInfos());
                copyChain.add(newFilter);
                newFilter.copyFromFilter(srcFilter);
            }
            setExtraInfos(stickerFilter.getExtraInfos());
            setCutoutExtraInfo(stickerFilter.getCutoutExtraInfo());
            // The copied chain is synced asynchronously without a redraw, so true is returned
            // before the native chain is updated.
            setEffectChain(copyChain, false);
            return true;
        }
        return false;
    }

    @Override
    public boolean didSmearThisTime() {
        // Read directly on the calling thread.
        return nDidSmearThisTime(nativeHandle());
    }

    public boolean doCorrect() {
        final boolean[] isCorrect = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Reports false when there is no native instance.
                if (nativeHandle() == 0) {
                    return;
                }
                isCorrect[0] = nDoCorrect(nativeHandle());
            }
        }, getManagerContext());
        return isCorrect[0];
    }

    @Override
    public void enableFirstFramebufferForCancel(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued asynchronously with no handle check.
                nEnableFirstFramebufferForCancel(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void enableRecordSmearPoint(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued asynchronously; enable becomes the native record-smear-point flag.
                nSetRecordSmearPoint(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public Bitmap getCorrectBitmap(final MTIKFilterGetResultOption option) {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Uses the runSync overload with the extra true flag. The result stays null if
                // nothing is produced.
                result[0] = nGetCorrectBitmap(nativeHandle(), option);
            }
        }, true, getManagerContext());
        return result[0];
    }

    public MTIKEditParams getCorrectionParams() {
        final MTIKEditParams[] result = new MTIKEditParams[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The result may be null; there is no default object.
                result[0] = nGetCorrectionParams(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public float getCutFilterRotate() {
        // Read on the calling thread.
        return nGetCutFilterRotate(nativeHandle());
    }

    public String getCutoutExtraInfo() {
        // An empty string is returned if the block does not set the result; the native side itself
        // may still return null.
        final String[] result = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetCutoutExtraInfo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取效果链，复用已缓存的滤镜对象并刷新缓存
     */
    public final ArrayList<MTIKFilter> getEffectChain() {
        final ArrayList<MTIKFilter> chains = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null or empty pointer array leaves both the result list and the wrapper cache
                // unchanged.
                long[] ptrs = nGetEffectChain(nativeHandle());
                if (ptrs != null && ptrs.length > 0) {
                    HashMap<String, MTIKFilter> newDict = new HashMap<>();
                    for (long ptr : ptrs) {
                        // Zero pointers are skipped, so the result can be shorter than the native
                        // array.
                        if (ptr != 0L) {
                            String identifier = MTIKFilter.getIdentifier(ptr);
                            // Reuse rule: with native [A, B] and cache {A, C}, A's wrapper is
                            // reused and re-pointed, B gets a new wrapper, and C is dropped when
                            // the cache is replaced below.
                            MTIKFilter chainFilter = mFilterChainDict.get(identifier);
                            if (chainFilter == null) {
                                // New wrappers are created as weak holders bound to this filter's
                                // manager.
                                chainFilter = MTIKFilter.newSpecialFilterWithWeakNative(ptr, getMTIKManager());
                                mFilterChainDict.put(identifier, chainFilter);
                            } else {
                                // Re-pointing and marking as a weak hold keeps a reused wrapper
                                // tied to the current native pointer.
                                chainFilter.setNativeFilter(ptr);
                                chainFilter.setIsWeakHold(true);
                                if (chainFilter.getMTIKManager() == null) {
                                    chainFilter.setManager(getMTIKManager());
                                }
                            }
                            if (chainFilter != null) {
                                // Covers wrappers that carry a different manager, so every
                                // returned filter shares this filter's manager.
                                if (chainFilter.getMTIKManager() != getMTIKManager()) {
                                    chainFilter.setManager(getMTIKManager());
                                }
                                chains.add(chainFilter);
                                newDict.put(identifier, chainFilter);
                            }
                        }
                    }
                    // The cache is replaced, not merged, so it holds exactly the filters returned
                    // this time.
                    mFilterChainDict.clear();
                    mFilterChainDict.putAll(newDict);
                }
            }
        }, getManagerContext());
        return chains;
    }

    public ArrayList<MTIKFilterType> getEffectChainOrder() {
        long handle = nativeHandle();
        ArrayList<MTIKFilterType> list = null;
        if (handle != 0L) {
            // An empty native array leaves list null, so this returns null rather than an empty
            // list, just as for a zero handle or null order.
            int[] order = nGetEffectChainOrder(nativeHandle());
            if (order != null) {
                for (int i = 0; i < order.length; i++) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Each int is mapped through MTIKFilterType.fromInt, in native order.
                    list.add(MTIKFilterType.fromInt(order[i]));
                }
                return list;
            }
        }
        return null;
    }

    public float getFilterRepeatTexScale() {
        // Read on the calling thread with no handle check.
        return nGetFilterRepeatTexScale(nativeHandle());
    }

    public ArrayList<PointF> getImageSmearPoints() {
        // The initial empty list is replaced by the native result, which may be null.
        final ArrayList<PointF>[] result = new ArrayList[]{new ArrayList<PointF>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetImageSmearPoints(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    @Override
    public ArrayList<Float> getLastSmearViewPoint() {
        Float zero = 0.0F;
        ArrayList<Float> list = new ArrayList<>();
        float[] point = nGetLastSmearViewPoint(nativeHandle());
        // Only the first two entries are used. A null or shorter array is logged and replaced by
        // (0, 0).
        if (point != null && point.length >= 2) {
            for (int i = 0; i < 2; i++) {
                list.add(Float.valueOf(point[i]));
            }
            return list;
        }
        MTIKLog.e(TAG, "get point null.");
        list.add(zero);
        list.add(zero);
        return list;
    }

    public MTIKColor.MTIKMaskChannelType getMaskChannel() {
        // No range check; an out-of-range native value throws ArrayIndexOutOfBoundsException.
        return MTIKColor.MTIKMaskChannelType.values()[nGetMaskChannel(nativeHandle())];
    }

    public MTIKStickerFixInfo getNewStickerFixInfo() {
        // Returns the native object as is, on the calling thread.
        return nGetNewStickerFixInfo(nativeHandle());
    }

    public boolean getPlaceholderIconVisible() {
        // Reports false when there is no native instance.
        if (nativeHandle() == 0) {
            return false;
        }
        return nGetPlaceholderIconVisible(nativeHandle());
    }

    public MTIKManagerMode.MTIK_MODE_TYPE getPreViewMode() {
        // This is where the start methods' saved mode comes back from. An out-of-range value
        // throws here.
        return MTIKManagerMode.MTIK_MODE_TYPE.values()[nGetPreViewMode(nativeHandle())];
    }

    public void getResultBitmap(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The bitmap is fetched even when complete is null.
                Bitmap bitmap = nGetResultBitmap(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    @Override
    public Bitmap getResultBitmapWithoutSmear(int type) {
        // Always throws: callers must use the sticker's source image instead.
        throw new AndroidRuntimeException("Use the srcImage of Sticker directly !");
    }

    @Override
    public boolean getResultBitmapWithoutSmear(int type, MTIKComplete.completeWithBitmap complete) {
        // Always throws, so the callback is never invoked.
        throw new AndroidRuntimeException("Use the srcImage of Sticker directly !");
    }

    public float getShapeMaskBlur() {
        final float[] blur = {0.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Reports 0 for a zero handle.
                if (nativeHandle() == 0) {
                    return;
                }
                blur[0] = nGetShapeMaskBlur(nativeHandle());
            }
        }, getManagerContext());
        return blur[0];
    }

    public String getShapeMaskPath() {
        // Read on the calling thread; it may be null.
        return nGetShapeMaskPath(nativeHandle());
    }

    public boolean getShapeSmearCanReset() {
        final boolean[] canReset = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous and without a handle check. Reports false if the block does not run.
                canReset[0] = nGetShapeSmearCanReset(nativeHandle());
            }
        }, getManagerContext());
        return canReset[0];
    }

    public MTIKFilterLocateStatus getShapeSmearFilterLocateStatus() {
        // Read on the calling thread; it may be null.
        return nGetShapeSmearFilterLocateStatus(nativeHandle());
    }

    public String getShowMaskPath() {
        // Read on the calling thread; it may be null.
        return nGetShowMaskPath(nativeHandle());
    }

    public void getSmearAreaResultImage(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The bitmap is fetched even when complete is null.
                Bitmap bitmap = nGetSmearAreaResultImage(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    @Override
    public float getSmearHardness() {
        final float[] result = {0.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous; reports 0 if the block does not run.
                result[0] = nGetSmearHardness(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public MTIKSmearStackFromType getSmearLastFromType() {
        // MTIKSmearStackFromTypeSmear is the fallback if the block does not run. The native int is
        // mapped through fromInt.
        final MTIKSmearStackFromType[] result = {MTIKSmearStackFromType.MTIKSmearStackFromTypeSmear};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = MTIKSmearStackFromType.fromInt(nGetSmearLastFromType(nativeHandle()));
            }
        }, getManagerContext());
        return result[0];
    }

    @Override
    public void getSmearMaskBitmap(MTIKComplete.completeWithBitmap complete) {
        // Always throws: the sticker's result bitmap already includes the smear.
        throw new AndroidRuntimeException("No 'mask' is required; the 'ResultBitmap' has smear information already!");
    }

    @Override
    public Bitmap getSmearMaskBitmap() {
        // Always throws, for the same reason as the callback form.
        throw new AndroidRuntimeException("No 'mask' is required; the Sticker 'ResultBitmap' has smear information already!");
    }

    public ArrayList<PointF> getSmearPoints() {
        final ArrayList<PointF>[] result = new ArrayList[]{new ArrayList<PointF>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The initial empty list is replaced by the native result, which may be null.
                result[0] = nGetSmearPoints(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    @Override
    public float getSmearSize() {
        final float[] result = {0.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous; reports 0 if the block does not run.
                result[0] = nGetSmearSize(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public int getSmearStackIndex() {
        final int[] index = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous; reports 0 if the block does not run.
                index[0] = nGetSmearStackIndex(nativeHandle());
            }
        }, getManagerContext());
        return index[0];
    }

    @Override
    public MTIKSmearType getSmearType() {
        // Read on the calling thread; an out-of-range value throws when it is indexed.
        int smearType = nGetSmearType(nativeHandle());
        return MTIKSmearType.values()[smearType];
    }

    public MTIKStickerSpecialStyle getSpecialStyle() {
        // No range check on the native value.
        return MTIKStickerSpecialStyle.values()[nGetSpecialStyle(nativeHandle())];
    }

    public MTIKStickerSpecialType getSpecialType() {
        // No range check on the native value.
        return MTIKStickerSpecialType.values()[nGetSpecialType(nativeHandle())];
    }

    public ArrayList<Integer> getSrcExtractColor() {
        // Starts as null, so null is returned when the handle is zero.
        final ArrayList<Integer>[] srcExtractColor = new ArrayList[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                srcExtractColor[0] = nGetSrcExtractColor(nativeHandle());
            }
        }, getManagerContext());
        return srcExtractColor[0];
    }

    public MTIKStickerBlendMode getStickerBlendMode() {
        // No range check; an out-of-range native value throws.
        return MTIKStickerBlendMode.values()[nGetStickerBlendMode(nativeHandle())];
    }

    /**
     * 仅固定贴纸有效，原生层返回 [宽, 高, 旋转, 起始色RGBA, 结束色RGBA]
     */
    public MTIKStickerFixInfo getStickerFixInfo() {
        // Non-fixed stickers return null before the native array is read.
        if (getStickerType() != MTIKStickerType.MTIKStickerTypeFix) {
            return null;
        }
        float[] info = nGetStickerFixInfo(nativeHandle());
        if (info != null && info.length == 11) {
            MTIKStickerFixInfo fixInfo = new MTIKStickerFixInfo();
            // The float width and height are truncated by the int cast, so 99.7 becomes 99.
            fixInfo.mSize = new Size((int) info[0], (int) info[1]);
            fixInfo.mRotate = info[2];
            fixInfo.mColorStart = new MTIKColor(info[3], info[4], info[5], info[6]);
            fixInfo.mColorEnd = new MTIKColor(info[7], info[8], info[9], info[10]);
            return fixInfo;
        }
        return null;
    }

    public MTIKStickerStretchType getStretchType() {
        return MTIKStickerStretchType.values()[nGetStretchType(nativeHandle())];
    }

    @Override
    public boolean isSmearing() {
        // Read on the calling thread.
        return nGetIsSmearing(nativeHandle());
    }

    public boolean isStickerMonochromeEnabled() {
        // Read on the calling thread.
        return nIsStickerMonochromeEnabled(nativeHandle());
    }

    public void loadMaterialForecastEffectPath(String fullPath, String forecastEffectPath, String showMaskPath, MTIKColor.MTIKMaskChannelType channelType, boolean isKeepStickerLocationState, boolean needReDraw) {
        // Passes null gray values.
        loadMaterialForecastEffectPath(fullPath, forecastEffectPath, showMaskPath, channelType, null, isKeepStickerLocationState, needReDraw);
    }

    public void loadMaterialForecastEffectPath(final String fullPath, final String forecastEffectPath, final String showMaskPath, final MTIKColor.MTIKMaskChannelType channelType, final int[] selectedGrayValues, final boolean isKeepStickerLocationState, final boolean needReDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // channelType must be non-null for ordinal().
                nLoadMaterialForecastEffectPath(nativeHandle(), fullPath, forecastEffectPath, showMaskPath, channelType.ordinal(), selectedGrayValues, isKeepStickerLocationState);
                // No redraw also means no STICKER_PARAM_CHANGE callback.
                if (!needReDraw) {
                    return;
                }
                processRender(true);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    public void loadMaterialPath(String fullPath, String showMaskPath) {
        // Red channel and needChangeFEMode true, via the four-argument overload, which then sets
        // isKeepStickerLocationState to false.
        loadMaterialPath(fullPath, showMaskPath, MTIKColor.MTIKMaskChannelType.Red, true);
    }

    public void loadMaterialPath(final String fullPath, final String showMaskPath, final MTIKColor.MTIKMaskChannelType channelType, final boolean isKeepStickerLocationState, final boolean needReDraw, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // As in the other overload, channelType must be non-null for ordinal().
                nLoadMaterialPath(nativeHandle(), fullPath, showMaskPath, channelType.ordinal(), isKeepStickerLocationState);
                // complete is called only after a redraw. With needReDraw false the callback never
                // fires.
                if (needReDraw) {
                    processRender(true);
                    callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
                    if (complete != null) {
                        complete.complete();
                    }
                }
            }
        }, getManagerContext());
    }

    public void loadNewFixInfoSticker(final MTIKStickerFixInfo newStickerFixInfo, final boolean needRender, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Null or invalid info is skipped, but the render decision after the block still
                // happens.
                if (newStickerFixInfo != null && newStickerFixInfo.isValid()) {
                    nLoadFixInfoSticker(nativeHandle(), newStickerFixInfo);
                }
            }
        }, getManagerContext());
        // Made on the calling thread right after queuing, using the caller's touch type.
        processRenderDependStatus(needRender, outTouchType);
    }

    public void loadSpecialMaterial(MTIKStickerSpecialType specialType, MTIKStickerSpecialStyle specialStyle) {
        // Defaults needReDraw to true.
        loadSpecialMaterial(specialType, specialStyle, true);
    }

    public void loadSpecialMaterial(final MTIKStickerSpecialType specialType, final MTIKStickerSpecialStyle specialStyle, final boolean needReDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Both enums must be non-null for ordinal().
                nLoadSpecialMaterial(nativeHandle(), specialType.ordinal(), specialStyle.ordinal());
                // No redraw also means no STICKER_PARAM_CHANGE callback.
                if (!needReDraw) {
                    return;
                }
                processRender(true);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    public void newChangeStickerFixColor(final MTIKStickerFixInfo fixInfo, MTIKOutTouchType touchEventEnd) {
        // Same rule as changeStickerFixColor: non-Up events are dropped while rendering, and Up
        // always applies.
        if ((touchEventEnd != MTIKOutTouchType.MTIKOutTouchTypeUp) && isInRendering()) {
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Applied synchronously with no render request, unlike changeStickerFixColor.
                nNewChangeStickerFixColor(nativeHandle(), fixInfo);
            }
        }, getManagerContext());
    }

    public void pushEmptyMask(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null colour is logged and ignored.
                if (color == null) {
                    MTIKLog.e(TAG, "pushEmptyMask error. color is null.");
                    return;
                }
                nPushEmptyMask(nativeHandle(), color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, getManagerContext());
    }

    public void pushSmearQueueByGroup(final Bitmap[] images) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Pushes the whole group, then sends END_PUSH_SMEAR only when a manager with a
                // listener exists.
                nPushSmearQueueByGroup(nativeHandle(), images);
                if (mManager != null && mManager.getListener() != null) {
                    mManager.getListener().onStickerFilterSmearEvent(MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_END_PUSH_SMEAR);
                }
            }
        }, getManagerContext());
    }

    public void readyControlFlashAnimation() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nReadyControlFlashAnimation(nativeHandle());
            }
        }, getManagerContext());
    }

    public void redoCutout() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Renders only when the native redo succeeds.
                if (nRedoCutout(nativeHandle())) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    public void removeShapeMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native return value is ignored. The render and STICKER_PARAM_CHANGE follow
                // every time.
                nRemoveShapeMask(nativeHandle());
                processRender(true);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    @Override
    public void setAlpha(float alpha, MTIKOutTouchType outTouchType) {
        // Always asks for a render.
        setAlpha(alpha, Boolean.TRUE, outTouchType);
    }

    @Override
    public void setAlpha(final float alpha, Boolean needRender, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Alpha is applied asynchronously, while the render decision below runs on the
                // calling thread.
                nSetAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
        // needRender must be non-null, because it is unboxed here.
        processRenderDependStatus(needRender.booleanValue(), outTouchType);
    }

    public void setAlphaSmearRes(final Bitmap effectBitmap, final String maskPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The bitmap and mask path are forwarded unchanged on the async path.
                nSetAlphaSmearRes(nativeHandle(), effectBitmap, maskPath);
            }
        }, getManagerContext());
    }

    @Override
    public void setCachePath(final String cachePath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous with no handle check.
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());
    }

    public void setCorrectionParams(final MTIKEditParams params, final boolean needRender, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // params is applied asynchronously; the render decision follows on the calling
                // thread.
                nSetCorrectionParams(nativeHandle(), params);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, outTouchType);
    }

    public void setCutoutExtraInfo(final String info) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native boolean is discarded.
                nSetCutoutExtraInfo(nativeHandle(), info);
            }
        }, getManagerContext());
    }

    public void setCutoutMaskColor(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // color must be non-null; its components are packed in RGBA order.
                float[] rgba = {color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
                nSetCutoutMaskColor(nativeHandle(), rgba);
            }
        }, getManagerContext());
    }

    public void setDisableAutoChooseSegmentAny(final boolean disable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ignored when the handle is zero.
                if (nativeHandle() == 0) {
                    return;
                }
                nSetDisableAutoChooseSegmentAny(nativeHandle(), disable);
            }
        }, getManagerContext());
    }

    public void setEffectChain(final ArrayList<MTIKFilter> effectChain, final boolean needReDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null chain becomes a zero-length array, so the native chain is synced to
                // empty.
                int size = effectChain == null ? 0 : effectChain.size();
                long[] ptrs = new long[size];
                for (int i = 0; i < size; i++) {
                    MTIKFilter chainFilter = effectChain.get(i);
                    // Each filter is bound to this manager and marked as a weak hold before its
                    // handle is collected.
                    chainFilter.setManager(getMTIKManager());
                    chainFilter.setIsWeakHold(true);
                    ptrs[i] = chainFilter.nativeHandle();
                }
                // Sync happens before the optional render, so the frame shows the new chain.
                nSyncEffectChain(nativeHandle(), ptrs);
                if (needReDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    public void setEffectChainOrder(ArrayList<MTIKFilterType> list) {
        // A zero handle, a null list or an empty list makes this a no-op.
        if (nativeHandle() != 0L && list != null) {
            int size = list.size();
            int[] order = null;
            if (size > 0) {
                order = new int[size];
                for (int i = 0; i < size; i++) {
                    // Each entry is sent as its enum ordinal, in list order.
                    order[i] = list.get(i).ordinal();
                }
            }
            if (order != null) {
                nSetEffectChainOrder(nativeHandle(), order);
            }
        }
    }

    public void setExpandCanvasFactor(float expandCanvasFactor) {
        // Only factors strictly above this threshold are forwarded. For example, 1.0 and 0.5 are
        // ignored, while 1.5 is sent.
        if (expandCanvasFactor > 1.0000009999999975) {
            nSetExpandCanvasFactor(nativeHandle(), expandCanvasFactor);
        }
    }

    @Override
    public void setFilterData(MTIKFilterDataModel model) {
        // The generic part is applied first. The cast then requires the model to be an
        // MTIKStickerModel, or a ClassCastException is thrown.
        super.setFilterData(model);
        MTIKStickerModel stickerModel = (MTIKStickerModel) model;
        nSetFilterData(nativeHandle(), stickerModel);
    }

    public void setFilterRepeatTexScale(float filterRepeatTexScale) {
        // Runs on the calling thread with no handle check.
        nSetFilterRepeatTexScale(nativeHandle(), filterRepeatTexScale);
    }

    public void setHFlipCut() {
        // Runs on the calling thread.
        nSetHFlipCut(nativeHandle());
    }

    public void setLoadType(final MTIKStickerLoadType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // type must be non-null for ordinal().
                nSetLoadType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    @Override
    public void setManager(MTIKManager manager) {
        // The new manager is also pushed to every cached chain wrapper, keeping them in line with
        // getEffectChain's rule.
        super.setManager(manager);
        for (Map.Entry<String, MTIKFilter> entry : mFilterChainDict.entrySet()) {
            entry.getValue().setManager(manager);
        }
    }

    public void setMaskChannel(MTIKColor.MTIKMaskChannelType channelType) {
        // Runs on the calling thread; channelType must be non-null.
        nSetMaskChannel(nativeHandle(), channelType.ordinal());
    }

    public void setNeedPremultiple(boolean isNeedPremultiple) {
        // Runs on the calling thread with no handle check.
        nSetNeedPremultiple(nativeHandle(), isNeedPremultiple);
    }

    public void setPenMaskImage(final NativeBitmap penMaskImage, final boolean doRecycle) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null image is ignored. Otherwise it is recycled only after its native instance
                // has been handed over.
                if (penMaskImage != null) {
                    nSetPenMaskImage(nativeHandle(), penMaskImage.nativeInstance());
                    if (doRecycle) {
                        penMaskImage.recycle();
                    }
                }
            }
        }, getManagerContext());
    }

    public void setPenMaskPath(final String penMaskPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The path is forwarded unchanged on the async path.
                nSetPenMaskPath(nativeHandle(), penMaskPath);
            }
        }, getManagerContext());
    }

    public void setPlaceholderIconPath(String iconPath) {
        if (nativeHandle() == 0) {
            return;
        }
        // A null path is sent as an empty string.
        nSetPlaceholderIconPath(nativeHandle(), iconPath == null ? "" : iconPath);
    }

    public void setPlaceholderIconVisible(boolean visible) {
        // Ignored when the handle is zero.
        if (nativeHandle() == 0) {
            return;
        }
        nSetPlaceholderIconVisible(nativeHandle(), visible);
    }

    public void setPreViewMode(MTIKManagerMode.MTIK_MODE_TYPE modeType) {
        // Records the mode that the stop methods later restore through getPreViewMode. modeType
        // must be non-null.
        nSetPreViewMode(nativeHandle(), modeType.ordinal());
    }

    public void setShapeMask(String shapeMaskPath, boolean needReDraw) {
        // Defaults autoAdapt to true.
        setShapeMask(shapeMaskPath, true, needReDraw);
    }

    public void setShapeMask(final String shapeMaskPath, final boolean autoAdapt, final boolean needReDraw) {
        // A null path returns before anything is queued.
        if (shapeMaskPath == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShapeMask(nativeHandle(), shapeMaskPath, autoAdapt);
                // Render and STICKER_PARAM_CHANGE go together, only when needReDraw is true.
                if (needReDraw) {
                    processRender(true);
                    callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
                }
            }
        }, getManagerContext());
    }

    public void setShapeMask(final NativeBitmap shapeMaskImage, final boolean doRecycle, final boolean autoAdapt, final boolean needReDraw) {
        // A null image returns before anything runs.
        if (shapeMaskImage == null) {
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShapeMaskNativeBitmap(nativeHandle(), shapeMaskImage.nativeInstance(), autoAdapt);
                // Recycled only after its native instance has been passed on.
                if (doRecycle) {
                    shapeMaskImage.recycle();
                }
                if (needReDraw) {
                    processRender(true);
                    callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
                }
            }
        }, getManagerContext());
    }

    @Override
    public void setSmearHardness(final float hardness) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native boolean is discarded.
                nSetSmearHardness(nativeHandle(), hardness);
            }
        }, getManagerContext());
    }

    @Override
    public void setSmearSize(final float size) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native boolean is discarded.
                nSetSmearSize(nativeHandle(), size);
            }
        }, getManagerContext());
    }

    @Override
    public void setSmearType(MTIKSmearType type) {
        // Runs on the calling thread; type must be non-null.
        nSetSmearType(nativeHandle(), type.ordinal());
    }

    public void setStickerMonochromeEnabled(final boolean enabled, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The flag is applied asynchronously. The render request below always uses Up as
                // the touch type.
                nSetStickerMonochromeEnabled(nativeHandle(), enabled);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void setStretchType(final MTIKStickerStretchType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // type must be non-null for ordinal().
                nSetStretchType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    public void setUseDisplayMaskStyleSmearTrackColor(boolean use) {
        // Runs on the calling thread.
        nSetUseDisplayMaskStyleSmearTrackColor(nativeHandle(), use);
    }

    @Override
    public void setUseSrcAlpha(boolean useSrcAlpha) {
        // Runs on the calling thread.
        nSetUseSrcAlpha(nativeHandle(), useSrcAlpha);
    }

    public void setVFlipCut() {
        // Runs on the calling thread.
        nSetVFlipCut(nativeHandle());
    }

    private boolean nCanRedo(long nativeMTIKStickerFilter) { return false; }

    private boolean nCanRedoCutout(long nativeMTIKStickerFilter) { return false; }

    /**
     * clear receives the isNeedProcessRender flag from clearArea, and maskChannelType the channel
     * ordinal.
     */
    private void nClearArea(long nativeMTIKStickerFilter, String clearMaskPath, boolean clear, int maskChannelType) { }

    private MTIKEditParams nGetCorrectionParams(long nativeMTIKStickerFilter) { return null; }

    private String nGetCutoutExtraInfo(long nativeMTIKStickerFilter) { return null; }

    private Bitmap nGetCutoutMask(long nativeMTIKStickerFilter) { return null; }

    private Bitmap nGetCutoutMaskWithWH(long nativeMTIKStickerFilter, int maxWidth, int maxHeight) { return null; }

    private boolean nGetCutoutSmearLastStepIsManual(long nativeMTIKStickerFilter) { return false; }

    private Bitmap nGetCutoutSmearPointBitmap(long nativeMTIKStickerFilter) { return null; }

    /**
     * getEffectChainOrder maps each entry through MTIKFilterType.fromInt.
     */
    private int[] nGetEffectChainOrder(long nativeMTIKStickerFilter) { return null; }

    private boolean nGetPlaceholderIconVisible(long nativeMTIKStickerFilter) { return false; }

    /**
     * Read by getPreViewMode, which indexes MTIK_MODE_TYPE.values() with it.
     */
    private int nGetPreViewMode(long nativeMTIKStickerFilter) { return 0; }

    private int nGetSmearLastFromType(long nativeMTIKStickerFilter) { return 0; }

    private float nGetSmearSize(long nativeMTIKStickerFilter) { return 0; }

    private int nGetStretchType(long nativeMTIKStickerFilter) { return 0; }

    private boolean nIsStickerMonochromeEnabled(long nativeMTIKStickerFilter) { return false; }

    private int nRedoCountCutout(long nativeMTIKStickerFilter) { return 0; }

    private void nSetCorrectionParams(long nativeMTIKStickerFilter, MTIKEditParams params) { }

    /**
     * Called by setCutoutClear before any render decision.
     */
    private void nSetCutoutClear(long nativeMTIKStickerFilter, boolean isAddToStack) { }

    /**
     * setCutoutExtraInfo discards this boolean.
     */
    private boolean nSetCutoutExtraInfo(long nativeMTIKStickerFilter, String info) { return false; }

    private void nSetCutoutSmearType(long nativeMTIKStickerFilter, int smearType) { }

    private void nSetEffectChainOrder(long nativeMTIKStickerFilter, int[] order) { }

    private void nSetPlaceholderIconPath(long nativeMTIKStickerFilter, String iconPath) { }

    private void nSetPlaceholderIconVisible(long nativeMTIKStickerFilter, boolean visible) { }

    /**
     * Written by setPreViewMode with the mode's ordinal.
     */
    private void nSetPreViewMode(long nativeMTIKStickerFilter, int modeType) { }

    private void nSetStickerMonochromeEnabled(long nativeMTIKStickerFilter, boolean enabled) { }

    private int nUndoCountCutout(long nativeMTIKStickerFilter) { return 0; }
}
