// Plain stand-in for the native engine, whose library is not available here: the native methods
// below apply no effect: the source image (bitmap or file) is kept and handed back unchanged as the
// result, and a render of it onto the display view is reported as swapped to screen; the other
// methods answer 0, false, null or nothing.
package com.renvozo.mtimagekit;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKButtonCapabilityType;
import com.renvozo.mtimagekit.param.MTIKCapabilityType;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKDeviceGrade;
import com.renvozo.mtimagekit.param.MTIKFilterButtonConfig;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterMoveType;
import com.renvozo.mtimagekit.param.MTIKFilterSelectMode;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKGLPushType;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKMockGroupState;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKProjectType;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKStickerStretchType;
import com.renvozo.mtimagekit.param.MTIKTextEditMode;
import com.renvozo.mtimagekit.param.MTIKTimeConsumingInfo;
import com.renvozo.mtimagekit.param.MTIKTransitionInfo;
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType;
import com.renvozo.mtimagekit.param.MTIKViewVibrationCapabilityPosition;
import com.renvozo.mtimagekit.param.MTIKWatermarkType;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI;
import com.renvozo.vl.vlai.VLAIEngine;

import java.util.ArrayList;

/**
 * Forwards each request of one owning manager to private native-named methods, passing the handle
 * in nativeInstance and turning Java enums into ordinals or values on the way. Besides the handle
 * and manager, only the source image carries state: a Bitmap or decodable file is kept as a
 * mutable ARGB_8888 copy, getResultBitmap and getResultBitmapWithScale hand back fresh copies of
 * it, and a processRender call asks the manager's display view to swap to screen when both a
 * source and a view exist. Almost every other native-named method does nothing or answers a fixed
 * 0, false, true, null or empty array, and its public wrapper passes that on. Static methods act
 * process-wide (GL setup, resource paths, debug and dump switches), while instance methods use the
 * handle set in the constructor and cleared by uninitialized.
 */
public class MTIKManagerInner extends NativeBaseClass {
    /**
     * Log tag shared by every MTIKLog call in the class, including the static ones such as doOOM
     * and glInit.
     */
    private static final String TAG = "MTIKManagerInner";

    /**
     * First argument of every instance native-named call; the constructor sets it to 1 through
     * nativeCreate and uninitialized resets it to 0, after which instance calls still run but
     * carry 0.
     */
    private long nativeInstance = 0;
    /**
     * Owning manager, handed to each filter in addFilter, read by setInterruptWithRender for its
     * private context and by standInSwapToScreen for the display view; uninitialized sets it to
     * null.
     */
    private MTIKManager mManager = null;

    /**
     * The handle is created before the manager is stored; neither step depends on the other, and
     * nothing here checks mtikMgr for null.
     */
    public MTIKManagerInner(MTIKManager mtikMgr) {
        nativeInstance = nativeCreate();
        mManager = mtikMgr;
    }

    /**
     * Returns 1 after construction and 0 after uninitialized.
     */
    public long getNativeInstance() {
        return nativeInstance;
    }

    /**
     * Mutable ARGB_8888 copy of the last source given as a Bitmap or a file path; null before any
     * source, after a null bitmap, or after a file that fails to decode. Result getters copy it
     * again, so callers never receive this instance.
     */
    private Bitmap standInSrc;

    /**
     * Returns the fixed value 1, so every instance holds the same handle and the value carries no
     * identity.
     */
    private long nativeCreate() { return 1; }

    /**
     * Logs first, then runs nDoOOM(number) through MTIKFunc.runSync with a null context; the
     * number is handed on unchanged.
     */
    public static void doOOM(final int number) {
        MTIKLog.i(TAG, "doOOM");
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDoOOM(number);
            }
        }, null);
    }

    /**
     * Process-wide and not tied to any manager instance; both strings go through unchecked.
     */
    public static void registerArFont(String familyName, String fontFilePath) {
        nativeRegisterArFont(familyName, fontFilePath);
    }

    /**
     * 全局初始化 gpu 环境
     */
    public static boolean glInit() {
        MTIKLog.i(TAG, "mtikMgr gl init start.");
        // One-element array holding the GL init result; nativeGLInit answers false, so glInit
        // reports false even though the setup steps below still run.
        boolean[] ret = new boolean[1];
        ret[0] = nativeGLInit();
        // The ARKernel directory and the resource path are set after the GL init and whatever its
        // result; setResPath forwards the bundle name to nativeSetResPath.
        ARKernelGlobalInterfaceJNI.setDirectory("ARKernelBuiltin", 0);
        setResPath("MTImageKit.bundle");
        MTIKLog.i(TAG, "mtikMgr gl init end.");
        return ret[0];
    }

    /**
     * Synchronized on the class object, so it serializes with other static synchronized methods of
     * this class; it answers nativeIsGLInitDone, which is false, including after glInit.
     */
    public static synchronized boolean isGLInitDone() {
        return nativeIsGLInitDone();
    }

    public boolean uninitialized() {
        // Teardown uses the live handle first; only afterwards are the handle and manager cleared.
        // The result is nativeUninitialized's false. standInSrc is not cleared, so getResultBitmap
        // still returns copies afterwards, while the display swap in processRender finds no
        // manager and stops.
        boolean ret = nativeUninitialized(nativeInstance);
        nativeInstance = 0;
        mManager = null;
        return ret;
    }

    /**
     * Static overload, applied process-wide through nativeSetAppMaxLength(int); setAppMaxLength
     * goes through the per-handle overload instead.
     */
    public static void setGlobalAppMaxLength(int len) {
        nativeSetAppMaxLength(len);
    }

    public void setControlMargin(float left, float top, float right, float bottom, boolean isAsync) {
        // Margins go in left, top, right, bottom order, with isAsync as the last argument.
        nSetControlMargin(nativeInstance, left, top, right, bottom, isAsync);
    }

    public void nativeSetDisplayView(MTIKDisplayView displayView) {
        // A null view is sent as pointer 0; otherwise the view's nativeInput() value is forwarded.
        // The screen swap after a render reads the manager's display view, not the one passed
        // here.
        long ptr = 0;
        if (displayView != null) {
            ptr = displayView.nativeInput();
        }
        nativeSetDisplayView(nativeInstance, ptr);
    }

    public boolean setSrcImage(String imagePath) {
        // The file is decoded with BitmapFactory.decodeFile and stored like setSrcImage(Bitmap);
        // an undecodable path yields null, which clears any earlier source and returns false.
        return nativeSetSrcImagePath(nativeInstance, imagePath);
    }

    public boolean setSrcImage(Bitmap bitmap) {
        // A mutable ARGB_8888 copy is kept instead of the given bitmap, so later edits or
        // recycling of the caller's bitmap leave the source unchanged; null clears the source and
        // returns false.
        return nativeSetSrcBitmap(nativeInstance, bitmap);
    }

    public boolean setSrcNativeImage(NativeBitmap btm) {
        // Null returns false before the handle is used; otherwise nativeSetSrcNativeBitmap answers
        // false and leaves standInSrc untouched, so an earlier bitmap source stays in place.
        if (null == btm) {
            return false;
        }

        long ptr = btm.nativeInstance();
        return nativeSetSrcNativeBitmap(nativeInstance, ptr);
    }

    public boolean setShowBitmap(Bitmap bitmap) {
        // Forwarded only; it does not change the source that the result getters copy.
        return nativeSetShowBitmap(nativeInstance, bitmap);
    }

    public boolean setSrcImageWithResult() {
        // Answers false and keeps the current source as it is.
        return nativeSetSrcImageWithResult(nativeInstance);
    }

    public boolean setSrcImage(MTIKStickerFixInfo fixInfo) {
        // Null or invalid info is logged and rejected before any field is read; fields such as
        // mSize are read only once this check passes.
        if (fixInfo == null || !fixInfo.isValid()) {
            MTIKLog.e(TAG, "param error.");
            return false;
        }

        // Defaults for an unused source: a null path, two RGBA arrays of zeros and a bitmap
        // pointer of 0; the branch chosen below overwrites only its own part.
        String filePathB = null;
        float[] color0 = new float[]{0, 0, 0, 0};
        float[] color1 = new float[]{0, 0, 0, 0};
        long bitmapPtr = 0;

        // source priority: bitmap, then image path, then gradient colors
        if (fixInfo.mBitmap != null) {
            // Example: info with both mBitmap and mImagePath set sends the bitmap pointer and a
            // null path, so the path is dropped; info with only the two colors sends both filled
            // arrays and bitmapPtr 0.
            bitmapPtr = fixInfo.mBitmap.nativeInstance();
            // Cleared explicitly so the bitmap branch never forwards a path alongside the pointer.
            filePathB = null;
        } else if (fixInfo.mImagePath != null) {
            filePathB = fixInfo.mImagePath;
        } else if (fixInfo.mColorStart != null && fixInfo.mColorEnd != null) {
            // Components are copied red, green, blue, alpha into each four-slot array; if either
            // color is null the branch is skipped and both arrays stay zero.
            color0[0] = fixInfo.mColorStart.getRed();
            color0[1] = fixInfo.mColorStart.getGreen();
            color0[2] = fixInfo.mColorStart.getBlue();
            color0[3] = fixInfo.mColorStart.getAlpha();

            color1[0] = fixInfo.mColorEnd.getRed();
            color1[1] = fixInfo.mColorEnd.getGreen();
            color1[2] = fixInfo.mColorEnd.getBlue();
            color1[3] = fixInfo.mColorEnd.getAlpha();
        }

        // Size comes from mSize in every branch, including the bitmap and path cases.
        int mWidth = fixInfo.mSize.getWidth();
        int mHeight = fixInfo.mSize.getHeight();

        // A missing stretch type falls back to MTIKStickerStretchTypeNum, so an ordinal can always
        // be read.
        MTIKStickerStretchType type = fixInfo.mStretchType == null ? MTIKStickerStretchType.MTIKStickerStretchTypeNum : fixInfo.mStretchType;

        // mRotate, mColors and mColorsWeight pass through untouched; nativeSetFixSrcImage answers
        // false and stores nothing, so a fixed source never shows up in result bitmaps.
        return nativeSetFixSrcImage(nativeInstance, mWidth, mHeight, color0, color1, fixInfo.mRotate, filePathB, type.ordinal(), fixInfo.mColors, fixInfo.mColorsWeight, bitmapPtr);
    }

    public void setControlAlignmentColor(float[] rgba) {
        // These color setters hand the caller's rgba array over as is, without copying it or
        // checking its length.
        nSetControlAlignmentColor(nativeInstance, rgba);
    }

    public void setControlGridAlignmentColor(float[] rgba) {
        nSetControlGridAlignmentColor(nativeInstance, rgba);
    }

    public void setTextAxisMidLineHighlightColor(float[] rgba) {
        nSetTextAxisMidLineHighlightColor(nativeInstance, rgba);
    }

    public void setAlignMinRotate(float rotation) {
        // Rotation is forwarded without unit conversion.
        nSetAlignMinRotate(nativeInstance, rotation);
    }

    public void processRender() {
        // Same as processRender(true), which sends the MTIKOutTouchTypeUp ordinal.
        processRender(true);
    }

    public void processRender(boolean renderFilter) {
        // The touch type is always MTIKOutTouchTypeUp here; the three-argument overload sends
        // another one. The render flag does not gate the screen swap, which happens whenever a
        // source and a display view exist.
        nativeProcessRender(nativeInstance, renderFilter, MTIKOutTouchType.MTIKOutTouchTypeUp.ordinal());
    }

    public void processRenderCompare() {
        // Compare renders reach an empty method, so unlike processRender they never cause a screen
        // swap.
        nativeProcessRenderCompare(nativeInstance);
    }

    public void processRender(boolean renderFilter, MTIKOutTouchType touchType) {
        // touchType must be non-null, as its ordinal is read before the call.
        nativeProcessRender(nativeInstance, renderFilter, touchType.ordinal());
    }

    public void interruptRendering(boolean isInterrupt) {
        nativeInterruptRendering(nativeInstance, isInterrupt);
    }

    public void enableRender2View(boolean enable, boolean enableRenderToView) {
        // Both flags are forwarded; getEnableRender2View does not echo them, as its target answers
        // false.
        nativeEnableRenderToView(nativeInstance, enable, enableRenderToView);
    }

    public boolean getEnableRender2View() {
        return nativeGetEnableRenderToView(nativeInstance);
    }

    public Bitmap getResultBitmap() {
        // Same as getResultBitmap(null): no background color, scale 0.
        return getResultBitmap(null);
    }

    public int[] getResultBitmapWH() {
        // Returns {width, height} of the stored source or null without one; e.g. after setting a
        // 640×480 bitmap it gives {640, 480}.
        return nativeGetResultBitmapWH(nativeInstance);
    }

    public Bitmap getResultBitmap(MTIKColor backColor) {
        // A non-null backColor is changed in place: its alpha is forced to 1, so the caller's
        // object stays opaque afterwards. The color and scale are then ignored, and each call
        // returns a new mutable ARGB_8888 copy of the source, owned by the caller, or null without
        // a source.
        if (backColor != null) {
            backColor.mAlpha = 1f;
        }
        return nativeGetResultBitmap(nativeInstance, backColor,0);
    }

    public Bitmap getResultBitmapWithScale(int scale) {
        // The scale has no effect on the result; a 640×480 source yields a 640×480 bitmap for any
        // scale.
        return nativeGetResultBitmap(nativeInstance, null, scale);
    }

    public Bitmap getResultBitmapWithOption(MTIKFilterGetResultOption option) {
        // Answers null for any option, even when a source is set.
        return nativeGetResultBitmapWithOption(nativeInstance, option);
    }

    public Bitmap newResultBitmap() {
        // Answers null; only getResultBitmap and getResultBitmapWithScale yield a copy of the
        // source.
        return nativeNewResultBitmap(nativeInstance);
    }

    public NativeBitmap getResultNativeBitmap() {
        // An empty NativeBitmap is created and its pointer handed to the fill; the fill answers
        // false, so the method returns null and the created bitmap goes unused.
        NativeBitmap resultBitmap = NativeBitmap.createBitmap();
        boolean ret = nativeGetResultNativeBitmap(nativeInstance, resultBitmap.nativeInstance());
        return (ret == true) ? resultBitmap : null;
    }

    public NativeBitmap getResultNativeBitmap(int scale) {
        // Same create-then-fill flow with a scale; the fill answers false, so the result is null
        // for any scale.
        NativeBitmap resultBitmap = NativeBitmap.createBitmap();
        boolean ret = nativeGetResultNativeBitmapWithScale(nativeInstance, resultBitmap.nativeInstance(), scale);
        return (ret == true) ? resultBitmap : null;
    }

    /****************************** filter *******************************/
    //filter
    public void addFilter(MTIKFilter filter, long layerLevel, boolean render) {
        // Null filters are skipped without a call. The filter is marked weakly held, bound to the
        // owning manager and given its destroy callback before its handle is added, so it is fully
        // set up when nativeAddFilter receives it.
        if (filter != null) {
            filter.setIsWeakHold(true);
            filter.setManager(mManager);
            filter.setDestroyCallBack();
            nativeAddFilter(nativeInstance, filter.nativeHandle(), layerLevel, render);
        }
    }

    public void flashFilters(ArrayList<MTIKFilter> rSet) {
        // Stays null for a null or empty list, so both cases send null rather than an empty array.
        long[] uuids = null;

        if (rSet != null && rSet.size() > 0) {
            // One slot per filter in list order from getFilterUUID(); e.g. filters with UUIDs 7
            // and 9 become {7, 9}, and duplicates are kept as given.
            uuids = new long[rSet.size()];

            for (int i = 0; i < rSet.size(); ++i) {
                MTIKFilter filter = rSet.get(i);
                uuids[i] = filter.getFilterUUID();
            }
        }

        nativeFlashFilters(nativeInstance, uuids);
    }

    public void releaseFilterMemery(){
        nReleaseFilterMemery(nativeInstance);
    }

    public int getCurFilterType() {
        // Returns a plain int rather than an enum; the target answers 0.
        return nGetCurFilterType(nativeInstance);
    }

    public void setCurFilterType(MTIKFilterType filterType) {
        // Enums travel as ordinals, so reordering MTIKFilterType constants changes the numbers the
        // native side receives.
        nSetCurFilterType(nativeInstance, filterType.ordinal());
    }

    public long getFilterWithUUID(String uuid) {
        // Lookup by string UUID returning a handle; 0 is what comes back here. getFilterWithLongId
        // does the same for a long id.
        return nGetFilterWithUUID(nativeInstance, uuid);
    }

    public long getFilterWithLongId(long longId) {
        return nGetFilterWithLongId(nativeInstance, longId);
    }

    public long[] getFiltersUUID() {
        // Answers null, while getAllFilters and getSelectFilters answer empty arrays, so callers
        // of this one get null where the others give length 0.
        return nativeGetFiltersUUID(nativeInstance);
    }

    public long[] getAllFilters() {
        return nGetAllFiltersPtr(nativeInstance);
    }

    public boolean hasFilterInManager(MTIKFilter filter) {
        // Null is answered false without a call; otherwise both the handle and the filter
        // identifier are sent, and the target answers false.
        if (filter == null) {
            return false;
        }
        return nativeHasFilterInManager(nativeInstance, filter.nativeHandle(), filter.getFilterIdentifier());
    }

    public void removeFilter(long uuid) {
        nativeRemoveFilter(nativeInstance, uuid);
    }

    public void removeFilterOrDelete(long uuid, boolean delay) {
        nativeRemoveFilterOrDelete(nativeInstance, uuid, delay);
    }

    public void setSelectFilter(long uuid) {
        nativeSetSelectFilter(nativeInstance, uuid);
    }

    public void unSelectFilter(long uuid) {
        nativeUnSelectFilter(nativeInstance, uuid);
    }

    public long getSelectFilter() {
        return nativeGetSelectFilter(nativeInstance);
    }

    public void setFilterSelectMode(MTIKFilterSelectMode filterSelectMode) {
        nativeSetFilterSelectMode(nativeInstance, filterSelectMode.ordinal());
    }

    public MTIKFilterSelectMode getFilterSelectMode() {
        // The stored int maps back through values(); the target answers 0, giving the first
        // MTIKFilterSelectMode constant. There is no range check like getFEMode's, so an int
        // outside the enum's indices would throw ArrayIndexOutOfBoundsException.
        int selectMode = nativeGetFilterSelectMode(nativeInstance);
        return MTIKFilterSelectMode.values()[selectMode];
    }

    public void setButtonMoveToView(boolean enable){
        nSetButtonMoveToView(nativeInstance, enable);
    }

    public void setButtonChildMode(boolean enable) {
        nSetButtonChildMode(nativeInstance, enable);
    }

    public boolean hasDoEffect() {
        // Answers false whatever filters have been added.
        return nativeHasDoEffect(nativeInstance);
    }

    public void setHoverFilter(long uuid) {
        nativeSetHoverFilter(nativeInstance, uuid);
    }

    public long getHoverFilter() {
        // Hover and selection queries answer 0 or an empty array whatever was set before.
        return nativeGetHoverFilter(nativeInstance);
    }

    public long[] getSelectFilters() {
        return nativeGetSelectFilters(nativeInstance);
    }

    public void moveFilter(long uuid, MTIKFilterMoveType moveType) {
        nativeMoveFilter(nativeInstance, uuid, moveType.ordinal());
    }

    public boolean existAnimator() {
        return nativeExistAnimator(nativeInstance);
    }

    public void recycleDoubleBufferAB(boolean recycleA, boolean recycleB) {
        nativeRecycleDoubleBufferAB(nativeInstance, recycleA, recycleB);
    }

    //mtifa
    public void initFace3DInterface(String arModelPath) {
        // The boolean result of nativeInitFace3DInterface is discarded.
        nativeInitFace3DInterface(nativeInstance, arModelPath);
    }


    //render input setting

    public void setCompareAB(boolean status) {
        nativeSetCompareAB(nativeInstance, status);
    }

    public void setABCreateStatus(boolean renderRender, boolean delay) {
        nativeSetABCreateStatus(nativeInstance, renderRender, delay);
    }

    public long getNativeDoubleBufferInstance() {
        // The double-buffer handle comes back as 0.
        return nativeGetDoubleBuffer(nativeInstance);
    }

    public Bitmap getCompareABAlphaImage() {
        // Answers null, whatever alpha was set through setCompareABAlpha.
        return nativeGetCompareABAlphaImage(nativeInstance);
    }

    public void setCompareABAlpha(float alphaValue) {
        nativeSetCompareABAlpha(nativeInstance, alphaValue);
    }

    public void setPrivateContext(MTIKContext mtikContext){
        // A null context is sent as 0, otherwise getContext() supplies the pointer;
        // setInterruptWithRender takes its context from the manager, not from this value.
        long ptr = 0;
        if (mtikContext != null) {
            ptr = mtikContext.getContext();
        }
        nativeSetPrivateContext(nativeInstance, ptr);
    }

    /**
     * update mock group filter
     */
    public void updateMockGroupFilter(MTIKMockGroupState state, long filterUUID) {
        // Sends state.getValue() rather than an ordinal, unlike most enum parameters here, so the
        // number is whatever the enum assigns.
        nativeUpdateMockGroupFilter(nativeInstance, state.getValue(), filterUUID);
    }

    public boolean getIsInRendering() {
        return nativeGetIsInRendering(nativeInstance);
    }

    public void setPreBufferState(boolean lastBufferA, boolean lastBufferB) {
        nativeSetPreBufferState(nativeInstance, lastBufferA, lastBufferB);
    }

    public void setCompareWithSrc(boolean compareWithSrc) {
        nativeSetCompareWithSrc(nativeInstance, compareWithSrc);
    }

    public void setCompareWithPrioritySrc(boolean compareWithSrc) {
        nativeSetCompareWithPrioritySrc(nativeInstance, compareWithSrc);
    }

    //Set custom picture
    public <T> boolean setCompareImage(T image) {
        // Null goes out as pointer 0 through the NativeBitmap path. The generic T is checked at
        // runtime: NativeBitmap sends its pointer, Bitmap goes to nativeSetCompareBitmap, and any
        // other type, e.g. a String, returns false without a call. Every branch answers false.
        if (image == null) {
            long ptr = 0;
            return nativeSetCompareImage(nativeInstance, ptr);
        }

        if (image instanceof NativeBitmap) {
            NativeBitmap mImage = (NativeBitmap) image;
            long ptr = mImage.nativeInstance();
            return nativeSetCompareImage(nativeInstance, ptr);
        } else if (image instanceof Bitmap) {
            Bitmap btm = (Bitmap) image;
            return nativeSetCompareBitmap(nativeInstance, btm);
        } else {
            return false;
        }
    }

    public boolean setCompareImageByPath(String path) {
        return nativeSetCompareImageByPath(nativeInstance, path);
    }

    public boolean setCompareMaterialByInfo(MTIKMaterialInfo materialInfo) {
        return nativeSetCompareMaterialInfo(nativeInstance, materialInfo);
    }

    /****************************** filter *******************************/

    /*************************** mosaic dynamic ******************************/

    public void setEnableMosaicDynamicState(boolean isEnable) {
        nSetEnableMosaicDynamicState(nativeInstance, isEnable);
    }

    /*************************** mosaic dynamic ******************************/

    /*************************** Watermark ******************************/
    //set watermark
    public void setWatermark(String watermark, MTIKWatermarkType watermarkType) {
        // Single watermark; the type is sent as its ordinal.
        nativeSetWatermark(nativeInstance, watermark, watermarkType.ordinal());
    }

    public void setWatermarks(String[] watermarks, MTIKWatermarkType[] watermarkTypes, float alpha) {
        // Types become a parallel int array of ordinals of the same length; e.g. two types give
        // two ints. The path array is forwarded as is and its length is not compared here.
        int[] iWatermarkType = new int[watermarkTypes.length];
        for (int i = 0; i < watermarkTypes.length; i++) {
            iWatermarkType[i] = watermarkTypes[i].ordinal();
        }
        nativeSetWatermarks(nativeInstance, watermarks, iWatermarkType, alpha);
    }

    public void setDisplayViewWatermarkShowInCompare(boolean showInCompare) {
        nativeSetDisplayViewWatermarkShowInCompare(nativeInstance, showInCompare);
    }

    public boolean hasDisplayViewWatermark() {
        return nativeHasDisplayViewWatermark(nativeInstance);
    }

    public void setDisplayViewWatermark(String path, String relativePath, MTIKWatermarkType watermarkType, boolean showInCompare, float maxWidthRatio) {
        // watermarkType must be non-null as its ordinal is read; the other arguments pass through.
        nativeSetDisplayViewWatermark(nativeInstance, path, relativePath, watermarkType.ordinal(), showInCompare, maxWidthRatio);
    }

    public void setShowWatermarkOnResult(boolean showWatermark) {
        nativeSetShowWatermarkOnResult(nativeInstance, showWatermark);
    }

    public void setShowWatermarksOnResult(boolean[] showWatermark) {
        // The flag array is forwarded as given, without copying.
        nativeSetShowWatermarksOnResult(nativeInstance, showWatermark);
    }

    public void setShowAIWatermarkOnResult(boolean showWatermark) {
        nativeSetShowAIWatermarkOnResult(nativeInstance, showWatermark);
    }

    public void setAIWatermark(String path) {
        nativeSetAIWatermark(nativeInstance, path);
    }

    public void setEnableClickWatermarks(boolean[] enable) {
        nativeSetEnableClickWatermarks(nativeInstance, enable);
    }
    /*************************** Watermark ******************************/

    /*************************** button move ******************************/

    private static void nSetMTIKProjectType(int projectType) { }

    /**
     * Answers 0, so getMTIKProjectType maps 0 through MTIKProjectType.fromInt whatever was set.
     */
    private static int nGetMTIKProjectType() { return 0; }

    public static void setMTIKProjectType(MTIKProjectType projectType) {
        // Process-wide; sends the type's value() rather than its ordinal.
        nSetMTIKProjectType(projectType.value());
    }

    public static MTIKProjectType getMTIKProjectType() {
        return MTIKProjectType.fromInt(nGetMTIKProjectType());
    }

    public void setCurrentFBForSrc(float transparency) {
        nSetCurrentFBForSrc(nativeInstance, transparency);
    }

    public boolean replaceSrcWithFBA(boolean replaceA, boolean replaceB) {
        // Answers false for every combination of flags.
        return nReplaceSrcWithFBA(nativeInstance, replaceA, replaceB);
    }

    public void setCreateFBPre() {
        nativeSetCreateFBPre(nativeInstance);
    }

    public void setButtonCapability(MTIKButtonCapabilityType capabilityType, int value) {
        nativeSetButtonCapability(nativeInstance, capabilityType.ordinal(), value);
    }

    public int getButtonCapability(MTIKButtonCapabilityType capabilityType) {
        // Button capabilities answer 0 for every type, whatever setButtonCapability stored.
        return nativeGetButtonCapability(nativeInstance, capabilityType.ordinal());
    }

    public void resetButtonCapability() {
        nativeResetButtonCapability(nativeInstance);
    }
    /**
     * 设置水平和垂直方向上是否需要添加震动效果
     */
    public void setAlignVibrationCapability(MTIKViewVibrationCapabilityPosition position, boolean divide) {
        // position goes as its ordinal, divide as given.
        nativeSetAlignVibrationCapability(nativeInstance, position.ordinal(), divide);
    }

    /**
     * 关闭震动效果
     */
    public void closeAlignVibrationCapability() {
        nativeCloseAlignVibrationCapability(nativeInstance);
    }

    /**
     * 重置震动效果
     */
    public void resetAlignVibrationCapability() {
        nativeResetAlignVibrationCapability(nativeInstance);
    }

    public void setArPublicParamsPlist(String plistPath) {
        nativeSetArPublicParamsPlist(nativeInstance, plistPath);
    }

    public void setCapability(MTIKCapabilityType capabilityType, int value) {
        nativeSetCapability(nativeInstance, capabilityType.ordinal(), value);
    }

    public int getCapability(MTIKCapabilityType capabilityType) {
        // General capabilities also answer 0 for every type.
        return nativeGetCapability(nativeInstance, capabilityType.ordinal());
    }

    public void resetCapability() {
        nativeResetCapability(nativeInstance);
    }

    public void setEnablebuttonAnimator(boolean enable) {
        nEnablebuttonAnimator(nativeInstance, enable);
    }

    public void setEnableExternButtonScale(boolean enable) {
        nSetEnableExternButtonScale(nativeInstance, enable);
    }

    public void setDisableButtonThreshold(float width, float height) {
        // Width and height thresholds are forwarded unconverted.
        nSetDisableButtonThreshold(nativeInstance, width, height);
    }

    public void setMinSrcLength(int length) {
        nativeSetMinSrcLength(nativeInstance, length);
    }

    public void setEnableRenderAlignmentOtherFilter(boolean enable) {
        nSetEnableRenderAlignmentOtherFilter(nativeInstance, enable);
    }

    public void cancelAllAnimations(boolean isCancel) {
        nCancelAllAnimations(nativeInstance, isCancel);
    }

    //loadSpecialPicture
    public void loadSpecialPicture(String path) {
        nativeLoadSpecialPicture(nativeInstance, path);
    }

    public void doTransitionAnimator(MTIKTransitionInfo transitionInfo) {
        // The transition info is passed by reference, not copied.
        nDoTransitionAnimator(nativeInstance, transitionInfo);
    }

    /*************************** button move ******************************/

    public void setAppMaxLength(int maxLength) {
        // Per-handle counterpart to the static setGlobalAppMaxLength.
        nativeSetAppMaxLength(nativeInstance, maxLength);
    }

    public void setDefaultMaterialPath(String path) {
        nSetDefaultMaterialPath(nativeInstance, path);
    }

    /****************************Filter Button Config********************************/
    public void setFilterButtonConfig(MTIKFilterButtonConfig filterButtonConfig) {
        // The config is unpacked into fifteen arguments: mFilterType, mButtonPosition, mEventType
        // and mDismissPosition as ordinals, mButtonSize as width and height, and the rest as is;
        // those four enums and mButtonSize are dereferenced, so they must be non-null.
        nSetFilterButtonConfig(nativeInstance, filterButtonConfig.mFilterType.ordinal(), filterButtonConfig.mButtonPosition.ordinal(), filterButtonConfig.mEventType.ordinal(), filterButtonConfig.mEventId, filterButtonConfig.mPath, filterButtonConfig.mMinorPath, filterButtonConfig.mEdgeDetectionEnable, filterButtonConfig.mFollowRotation, filterButtonConfig.mButtonSize.getWidth(), filterButtonConfig.mButtonSize.getHeight(), filterButtonConfig.mEnforceButtonSize, filterButtonConfig.mClickButton, filterButtonConfig.mInTouchFillColor, filterButtonConfig.mInUp,filterButtonConfig.mDismissPosition.ordinal());
    }

    public void resetFilterButtonConfig(MTIKFilterType filterType) {
        // A null type is ignored; resetAllFilterButtonConfigs covers every type at once.
        if (filterType != null) {
            nResetFilterButtonConfig(nativeInstance, filterType.ordinal());
        }
    }

    public void resetAllFilterButtonConfigs() {
        nResetAllFilterButtonConfigs(nativeInstance);
    }

    public void tryRefreshCurSelectedFilterButtonConfig() {
        nTryRefreshCurSelectedFilterButtonConfig(nativeInstance);
    }

    /************************Frame*******************************/
    public void setEnableMoveRenderControl(boolean enable) {
        nEnableMoveRenderControl(nativeInstance, enable);
    }

    public void setFrameColor(float r, float g, float b, float a) {
        // Components go as four floats, whereas setControlAlignmentColor takes one array.
        nSetFrameColor(nativeInstance, r, g, b, a);
    }

    public void setFrameDashColor(float r, float g, float b, float a) {
        nSetFrameDashColor(nativeInstance, r, g, b, a);
    }

    public void setRotateButtonDistance(float distance) {
        nSetRotateButtonDistance(nativeInstance, distance);
    }

    public void setRotateButtonOffset(float offset) {
        nSetRotateButtonOffset(nativeInstance, offset);
    }

    public void setFrameWidthScale(float scale) {
        nSetFrameWidthScale(nativeInstance, scale);
    }

    public void resetFrameWidthScale() {
        nResetFrameWidthScale(nativeInstance);
    }

    public void setRenderByTouchType(MTIKOutTouchType type) {
        nSetRenderByTouchType(nativeInstance, type.ordinal());
    }

    /************************Frame*******************************/

    public void setGLPushType(MTIKGLPushType type) {
        nativeSetGLPushType(nativeInstance, type.ordinal());
    }

    public boolean initialize() {
        // Answers true, the only fixed true among the boolean targets here.
        return nativeInitialize(nativeInstance);
    }

    public MTIKFilterLocateStatus getSelectFilterLocate(MTIKDisplayView displayView) {
        // A null view returns null without querying. The target must supply exactly three floats,
        // read as center x, center y and rotation; anything else, including the null it answers,
        // yields null, so every view gets null.
        if (displayView != null) {
            float[] locates = nGetCurFilterCenterAndRotate(nativeInstance);
            if (locates != null && locates.length == 3) {
                final MTIKFilterLocateStatus status = new MTIKFilterLocateStatus();
                status.mCenterX = locates[0];
                status.mCenterY = locates[1];
                status.mRotate = locates[2];

                // The view turns the filled status into the value returned.
                return displayView.getFilterLocateStatusOnView(status);
            }
        }
        return null;
    }

    public void setInterrupt(boolean interrupt) {
        nSetInterrupt(nativeInstance, interrupt);
    }

    public void setInterruptWithRender() {
        // Raises the interrupt at once, then queues a task through MTIKFunc.runAsync on the
        // manager's private context that lowers it again. mManager is read at call time, so this
        // needs a manager and must come before uninitialized.
        nSetInterrupt(nativeInstance, true);

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // nativeInstance is read when the task runs, so if uninitialized ran in between,
                // handle 0 is sent.
                nSetInterrupt(nativeInstance, false);
            }
        }, mManager.getPrivateContext());
    }

    public void setIsOutSideRenderToA(boolean isOutSideRenderToA) {
        nSetIsOutSideRenderToA(nativeInstance, isOutSideRenderToA);
    }

    public void setIsUsePuzzle(boolean isUsePuzzle) {
        nSetIsUsePuzzle(nativeInstance, isUsePuzzle);
    }

    public void resetFEViewCapability() {
        nativeResetFEViewCapability(nativeInstance);
    }

    public void setFEViewCapability(MTIKViewCapabilityType capabilityType, boolean enable) {
        nativeSetFEViewCapability(nativeInstance, capabilityType.ordinal(), enable);
    }

    /**
     * get capability operation on the view
     */
    public boolean getFEViewCapability(MTIKViewCapabilityType capabilityType) {
        // Answers false for every capability type, whatever was set.
        return nativeGetFEViewCapability(nativeInstance, capabilityType.ordinal());
    }

    public void setFEMode(MTIKManagerMode.MTIK_MODE_TYPE mode) {
        // Stored as the mode's ordinal; getFEMode maps it back with a range check.
        nativeSetFEMode(nativeInstance, mode.ordinal());
    }

    /**
     * get current mode
     */
    public MTIKManagerMode.MTIK_MODE_TYPE getFEMode() {
        // Fallback used when the stored index is out of range.
        MTIKManagerMode.MTIK_MODE_TYPE ret = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN;
        int index = nativeGetFEMode(nativeInstance);
        // Accepts 0 up to, but not including, the ordinal of MTIK_MODE_TYPE_NUM, so the NUM marker
        // itself and anything beyond give MTIK_MODE_MAIN; e.g. -1 gives MAIN, and the 0 answered
        // here gives values()[0].
        if (index >= 0 && index < MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_TYPE_NUM.ordinal()) {
            ret = MTIKManagerMode.MTIK_MODE_TYPE.values()[index];
        }
        return ret;
    }

    public void setFETextEditMode(MTIKTextEditMode mode) {
        nativeSetFETextEditMode(nativeInstance, mode.ordinal());
    }

    public MTIKTextEditMode getFETextEditMode() {
        // No range check, unlike getFEMode; the target answers 0, mapping to the first
        // MTIKTextEditMode constant.
        int index = nativeGetFETextEditMode(nativeInstance);
        return MTIKTextEditMode.values()[index];
    }

    public void setFilterClickLimit(MTIKFilterType type, float offset) {
        nativeSetFilterClickLimit(nativeInstance, type.ordinal(), offset);
    }

    public void setTextSizeLimitRatio(float widthRatio, float heightRatio) {
        nativeSetTextSizeLimitRatio(nativeInstance, widthRatio, heightRatio);
    }

    public void setFilterSizeLimit(MTIKFilterType type, float maxWidth, float maxHeight, float limitRatio) {
        nativeSetFilterSizeLimit(nativeInstance, type.ordinal(), maxWidth, maxHeight, limitRatio);
    }

    public void setFilterRenderResultCb(MTIKComplete.completeWithBitmapAndTag cb) {
        // The callback reference is forwarded and not kept, so it is never invoked from this
        // class.
        nSetFilterRenderResultCb(nativeInstance, cb);
    }

    public void viewFresh() {
        nativeViewFresh(nativeInstance);
    }

    /**
     * 维护的AI资源路径
     */
    public void initMTAiEngine(Context context, String relativePath) {
        // Setting the VLAI context comes first; catching Throwable also covers Errors, not just
        // exceptions, so a failure is only logged and engine init still proceeds.
        try {
            VLAIEngine.setContext(context);
        } catch (Throwable e) {
            MTIKLog.e(TAG, "set VLAI context fail.");
        }

        // A result of 0 counts as failure and is logged with the path; the target answers 0, so
        // every call logs this and nothing is thrown.
        if (nativeInitMTAiEngine(nativeInstance, context, relativePath) == 0) {
            MTIKLog.e(TAG, "init fail, path %s.", relativePath);
        }
    }

    public static void enableMTAiEngineCache(boolean enable) {
        // Static switches for the AI engine cache, applied process-wide rather than per handle.
        nEnableMTAiEngineCache(enable);
    }

    public static void clearMTAiEngineCache() {
        nClearMTAiEngineCache();
    }

    public long getNativeAiManageInstance() {
        // AI, video, smart-selection and puzzle handles all come back as 0.
        return nativeGetAiManager(nativeInstance);
    }

    public long getNativeVideoManageInstance() {
        return nativeGetVideoManager(nativeInstance);
    }

    public int getSrcImageType() {
        // Reports 0 whatever source is set, including a bitmap source.
        return nativeGetSrcImageType(nativeInstance);
    }

    public Bitmap getSrcBitmapWithOption(MTIKFilterGetResultOption option) {
        // Null for any option, even with a bitmap source set.
        return nativeGetSrcBitmapWithOption(nativeInstance, option);
    }

    public NativeBitmap getSrcNativeBitmapWithOption(MTIKFilterGetResultOption option) {
        // Same create-then-fill pattern as getResultNativeBitmap; the fill answers false, so the
        // result is null.
        NativeBitmap srcBitmap = NativeBitmap.createBitmap();
        boolean ret = nativeGetSrcNativeBitmapWithOption(nativeInstance, srcBitmap.nativeInstance(), option);
        return (ret == true) ? srcBitmap : null;
    }

    public MTIKTimeConsumingInfo getMTIKTimeConsumingInfo() {
        // Answers null, so callers get no timing object to read.
        return nativeGetTimeConsumingInfo(nativeInstance);
    }

    public void resetMTIKTimeConsumingInfo() {
        nativeResetTimeConsumingInfo(nativeInstance);
    }

    public static void addHitAbcode(int goodCode) {
        nAddHitAbcode(goodCode);
    }

    public long getNativeSmartSelectionManagerInstance() {
        return nativeGetSmartSelectionManager(nativeInstance);
    }

    public static void setResPath(String resPath) {
        // glInit also calls this with the bundle name, so a later call replaces that path.
        nativeSetResPath(resPath);
    }

    public static void setTempPath(String tempPath) {
        nativeSetTempPath(tempPath);
    }

    public static void setDeviceGrade(MTIKDeviceGrade grade) {
        // The grade is sent as its ordinal and applies process-wide.
        nSetDeviceGrade(grade.ordinal());
    }

    public static void setUndoredoOptimize(MTIKFilterType mtikFilterType, boolean isOptimize) {
        nSetUndoredoOptimize(mtikFilterType.ordinal(), isOptimize);
    }

    public static boolean getUndoredoOptimize(MTIKFilterType mtikFilterType) {
        // Undo/redo flags are process-wide and keyed by the filter type's ordinal; both getters
        // answer false for any type.
        return nGetUndoredoOptimize(mtikFilterType.ordinal());
    }

    public static void setUndoredoSmearAreaOptimize(MTIKFilterType mtikFilterType, boolean isOptimize) {
        nSetUndoredoSmearAreaOptimize(mtikFilterType.ordinal(), isOptimize);
    }

    public static boolean getUndoredoSmearAreaOptimize(MTIKFilterType mtikFilterType) {
        return nGetUndoredoSmearAreaOptimize(mtikFilterType.ordinal());
    }

    public static void setDpPtRatio(float dpPtRatio) {
        nSetDpPtRatio(dpPtRatio);
    }

    public static void setFullScreenSize(float screenWidth, float screenHeight) {
        nSetFullScreenSize(screenWidth, screenHeight);
    }

    public static boolean globalIsTextureMemoryLogEnabled() {
        // Each global toggle pair has an empty setter and a getter answering false, so a value set
        // is not read back.
        return nativeIsTextureMemoryLogEnabled();
    }

    public static void globalSetTextureMemoryLogEnabled(boolean enabled) {
        nativeSetTextureMemoryLogEnabled(enabled);
    }

    public static boolean globalIsFilterCostLogEnabled() {
        return nativeIsFilterCostLogEnabled();
    }

    public static void globalSetFilterCostLogEnabled(boolean enabled) {
        nativeSetFilterCostLogEnabled(enabled);
    }

    public static boolean globalIsShowBodyPoints() {
        return nativeIsShowBodyPoints();
    }

    public static void globalSetShowBodyPoints(boolean showBodyPoints) {
        nativeSetShowBodyPoints(showBodyPoints);
    }

    public static void setRealtimeOptimize(boolean bOptimize) {
        nSetRealtimeOptimize(bOptimize);
    }

    public static void setIsMagicHouse(boolean isMovieGear) {
        nSetIsMagicHouse(isMovieGear);
    }

    public static void setNeedProcessByImageDark(boolean needProcess) {
        nSetNeedProcessByImageDark(needProcess);
    }

    public static void globalSetEnableDebugPanel(boolean enable) {
        MTIKManagerInner.nativeSetEnableDebugPanel(enable);
    }

    public static boolean globalIsEnableDebugPanel() {
        return MTIKManagerInner.nativeIsEnableDebugPanel();
    }

    public static void globalSetEnableDump(boolean enable) {
        MTIKManagerInner.nativeSetEnableDump(enable);
    }

    public static boolean globalIsEnableDump() {
        return MTIKManagerInner.nativeIsEnableDump();
    }

    public static String[] globalDumpManagerDataReturnPaths(long ptr) {
        // Gated on the dump switch: while disabled, an empty array comes back rather than null,
        // and globalIsEnableDump answers false, so this path is always taken.
        if (!globalIsEnableDump()) {
            return new String[0];
        }

        return MTIKManagerInner.nativeDumpManagerDataReturnPaths(ptr);
    }

    public void dumpData() {
        // Returns without using the handle while dumping is disabled.
        if (!globalIsEnableDump()) {
            return;
        }

        nDumpData(nativeInstance);
    }

    public String[] dumpDataReturnPaths() {
        // Empty array while dumping is disabled; past the gate the target answers null, so callers
        // must handle both.
        if (!globalIsEnableDump()) {
            return new String[0];
        }

        return nDumpDataReturnPaths(nativeInstance);
    }

    public static void enableLogSize(boolean enable) {
        nEnableLogSize(enable);
    }

    public static boolean isLogSizeEnabled() {
        return nIsLogSizeEnabled();
    }

    // puzzle
    public long getNativePuzzleInstance() {
        return nativeGetPuzzleManager(nativeInstance);
    }

    public static long[] globalDebugManagerPointers() {
        // Static and answers null, not an empty array.
        return nativeDebugManagerPointers();
    }

    public Boolean currentResultHasTransparent() {
        // The primitive result is autoboxed into Boolean, so it is never null; it is false here.
        return nCurrentResultHasTransparent(nativeInstance);
    }

    // native
    private static void nativeSetResPath(String resPath) { }

    /**
     * Both path setters discard their argument.
     */
    private static void nativeSetTempPath(String resPath) { }

    private long nativeGetPuzzleManager(long nativePtr) { return 0; }

    /**
     * The view pointer is discarded; the screen swap uses the manager's display view instead.
     */
    private void nativeSetDisplayView(long nativePtr, long display_view) { }

    /**
     * Path sources pass through the bitmap setter, so a failed decode behaves like passing null:
     * the old source is cleared and false is returned.
     */
    private boolean nativeSetSrcImagePath(long nativePtr, String path) { return nativeSetSrcBitmap(nativePtr, android.graphics.BitmapFactory.decodeFile(path)); }

    /**
     * Bitmap.copy makes a separate mutable ARGB_8888 bitmap, converting other configs; the answer
     * depends only on the input being non-null.
     */
    private boolean nativeSetSrcBitmap(long nativePtr, Bitmap bitmap) { standInSrc = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true); return bitmap != null; }

    /**
     * Discards the pointer and leaves standInSrc as it was.
     */
    private boolean nativeSetSrcNativeBitmap(long nativePtr, long btm_ptr) { return false; }

    private boolean nativeSetShowBitmap(long nativePtr, Bitmap bitmap) { return false; }

    private boolean nativeSetSrcImageWithResult(long nativePtr) { return false; }

    /**
     * Takes every fixed-source argument and answers false without storing anything.
     */
    private boolean nativeSetFixSrcImage(long nativePtr, int width, int height, float[] colorStart, float[] colorEnd, float rotate, String imagePath, int stretchType, ArrayList<MTIKColor> colors, float[] colorsWeight, long bitmapPtr) { return false; }

    private long nativeGetVideoManager(long nativePtr) { return 0; }

    private long nativeGetSmartSelectionManager(long nativePtr) { return 0; }

    private void nSetControlMargin(long nativePtr, float left, float top, float right, float bottom, boolean flag) { }

    private void nSetCurrentFBForSrc(long nativePtr, float trans) { }

    private boolean nReplaceSrcWithFBA(long nativePtr, boolean replaceA, boolean replaceB) { return false; }

    private int nGetCurFilterType(long nativePtr) { return 0; }

    private void nSetCurFilterType(long nativePtr, int filterType) { }

    private long nGetFilterWithUUID(long nativePtr, String path) { return 0; }

    private long nGetFilterWithLongId(long nativePtr, long longId) { return 0; }

    /**
     * Empty array rather than null, so callers can iterate without a check.
     */
    private long[] nGetAllFiltersPtr(long nativePtr) { return new long[0]; }

    private boolean nativeHasFilterInManager(long nativePtr, long filterPtr, String filterIdentify) { return false; }

    private void nSetEnableMosaicDynamicState(long nativePtr, boolean isEnable) { }

    /**
     * Null here makes getSelectFilterLocate return null.
     */
    private float[] nGetCurFilterCenterAndRotate(long nativePtr) { return null; }

    private void nSetControlAlignmentColor(long nativePtr, float[] rgba) { }

    private void nSetControlGridAlignmentColor(long nativePtr, float[] rgba) { }

    private void nSetTextAxisMidLineHighlightColor(long nativePtr, float[] rgba) { }

    private void nSetAlignMinRotate(long nativePtr, float rotation) { }

    private void nativeSetABCreateStatus(long nativePtr, boolean renderRender, boolean delay) { }

    private boolean nativeInitialize(long nativePtr) { return true; }

    /**
     * Answers false without touching GL; glInit passes this value through.
     */
    private static boolean nativeGLInit() { return false; }

    private static boolean nativeIsGLInitDone() { return false; }

    private boolean nativeUninitialized(long nativePtr) { return false; }

    private static void nativeSetAppMaxLength(int maxLength) { }

    private void nativeSetAppMaxLength(long nativePtr, int maxLength) { }

    private boolean nCurrentResultHasTransparent(long nativePtr) { return false; }

    private void nativeAddFilter(long nativePtr, long filter, long layerLevel, boolean render) { }

    private void nativeSetPrivateContext(long nativePtr, long ptr) { }

    private void nativeRemoveFilter(long nativePtr, long filter) { }

    private void nativeRemoveFilterOrDelete(long nativePtr, long filter, boolean delay) { }

    private void nativeSetSelectFilter(long nativePtr, long filter) { }

    private void nativeFlashFilters(long nativePtr, long[] filters) { }

    private void nativeSetHoverFilter(long nativePtr, long filter) { }

    private void nativeSetFilterSelectMode(long nativePtr, int mode) { }

    private int nativeGetFilterSelectMode(long nativePtr) { return 0; }

    private long nativeGetSelectFilter(long nativePtr) { return 0; }

    private long[] nativeGetSelectFilters(long nativePtr) { return new long[0]; }

    private long nativeGetHoverFilter(long nativePtr) { return 0; }

    private long[] nativeGetFiltersUUID(long nativePtr) { return null; }

    private void nativeUnSelectFilter(long nativePtr, long filter) { }

    public boolean nativeExistAnimator(long nativePtr) { return false; }

    private void nativeMoveFilter(long nativePtr, long filter, int moveType) { }

    /**
     * The handle, render flag and touch type are ignored; the only effect is the swap attempt.
     */
    private void nativeProcessRender(long nativePtr, boolean render, int touchType) { standInSwapToScreen(); }

    /** A render of a source image onto the manager's display view puts it on screen, which the view reports. */
    private void standInSwapToScreen() {
        // The view is read through the manager at render time, so after uninitialized clears
        // mManager, or before a view is set, no swap happens.
        MTIKDisplayView view = mManager == null ? null : mManager.getDisplayView();
        // Both conditions must hold; e.g. a source set but no display view is a silent no-op, as
        // is a view with no source after a null bitmap or failed decode.
        if (standInSrc != null && view != null) view.displayViewSwapToScreen();
    }

    private void nativeProcessRenderCompare(long nativePtr) { }

    private void nativeInterruptRendering(long nativePtr, boolean bInterrupt) { }

    private void nativeEnableRenderToView(long nativePtr, boolean enable, boolean bFlush) { }

    private boolean nativeGetEnableRenderToView(long nativePtr) { return false; }

    private void nSetEnableRenderAlignmentOtherFilter(long nativePtr, boolean enable) { }

    private void nativeSetGLPushType(long nativePtr, int type) { }

    /**
     * Dimensions come from the stored copy, which keeps the size of the bitmap it was made from.
     */
    private int[] nativeGetResultBitmapWH(long nativePtr) { return standInSrc == null ? null : new int[] {standInSrc.getWidth(), standInSrc.getHeight()}; }

    /**
     * Copies again so callers can modify or recycle the result without touching the stored source;
     * backColor and scale are ignored.
     */
    private Bitmap nativeGetResultBitmap(long nativePtr, MTIKColor backColor,int scale) { return standInSrc == null ? null : standInSrc.copy(Bitmap.Config.ARGB_8888, true); }

    private Bitmap nativeGetResultBitmapWithOption(long nativePtr, MTIKFilterGetResultOption option) { return null; }

    private boolean nativeGetResultNativeBitmap(long mtifa_ptr, long bmp_ptr) { return false; }

    private boolean nativeGetResultNativeBitmapWithScale(long nativePtr, long bmp_ptr, int scale) { return false; }

    private Bitmap nativeGetSrcBitmapWithOption(long nativePtr, MTIKFilterGetResultOption option) { return null; }

    private boolean nativeGetSrcNativeBitmapWithOption(long nativePtr, long bmp_ptr, MTIKFilterGetResultOption option) { return false; }

    private Bitmap nativeNewResultBitmap(long nativePtr) { return null; }

    private MTIKTimeConsumingInfo nativeGetTimeConsumingInfo(long nativePtr) { return null; }

    private void nativeResetTimeConsumingInfo(long nativePtr) { }

    /**
     * The false answered here is discarded by initFace3DInterface.
     */
    private boolean nativeInitFace3DInterface(long nativePtr, String modelPath) { return false; }

    private void nativeRecycleDoubleBufferAB(long nativePtr, boolean a, boolean b) { }

    private void nativeSetCompareAB(long nativePtr, boolean status) { }

    private Bitmap nativeGetCompareABAlphaImage(long nativePtr) { return null; }

    private void nativeSetCompareABAlpha(long nativePtr, float alpha) { }

    private boolean nativeSetCompareBitmap(long nativePtr, Bitmap bitmap) { return false; }

    private boolean nativeSetCompareImage(long nativePtr, long nativeBitmapPtr) { return false; }

    private boolean nativeSetCompareImageByPath(long nativePtr, String path) { return false; }

    private boolean nativeSetCompareMaterialInfo(long nativePtr, MTIKMaterialInfo materialInfo) { return false; }

    private long nativeGetDoubleBuffer(long nativePtr) { return 0; }

    private boolean nativeGetIsInRendering(long nativePtr) { return false; }

    private void nativeSetCompareWithSrc(long nativePtr, boolean compareWithSrc) { }

    private void nativeSetCompareWithPrioritySrc(long nativePtr, boolean compareWithSrc) { }

    private void nativeUpdateMockGroupFilter(long nativePtr, int state, long filterUUID) { }

    private void nativeSetWatermarks(long nativePtr, String[] watermarks, int[] iWatermarkType, float alpha) { }

    private void nativeSetWatermark(long nativePtr, String watermarkPath, int watermarkType) { }

    private void nativeSetShowWatermarkOnResult(long nativePtr, boolean showWatermark) { }

    private void nativeSetShowWatermarksOnResult(long nativePtr, boolean[] showWatermark) { }

    private void nativeSetEnableClickWatermarks(long nativePtr, boolean[] enable) { }

    private void nativeSetDisplayViewWatermarkShowInCompare(long nativePtr, boolean showInCompare) { }

    private void nativeSetDisplayViewWatermark(long nativePtr, String path, String relativePath, int watermarkType, boolean showInCompare, float maxWidthRatio) { }

    private boolean nativeHasDisplayViewWatermark(long nativePtr) { return false; }

    private void nativeSetShowAIWatermarkOnResult(long nativePtr, boolean showWatermark) { }

    private void nativeSetAIWatermark(long nativePtr, String watermarkPath) { }

    private long nativeGetAiManager(long nativePtr) { return 0; }

    private void nativeSetPreBufferState(long nativePtr, boolean a, boolean b) { }

    private void nativeSetCreateFBPre(long nativePtr) { }

    /**
     * Receives all fifteen button-config values and keeps none of them.
     */
    private void nSetFilterButtonConfig(long nativePtr, int filterType, int buttonPosition, int eventType, int eventId, String path, String minorPath, boolean edgeDetectionEnable, boolean followRotation, float buttonWidth, float buttonHeight, boolean enforceButtonSize, boolean clickButton, MTIKColor mInTouchFillColor, boolean inUp,int dismissPosition) { }

    private void nativeSetButtonCapability(long nativePtr, int capability, int data) { }

    private int nativeGetButtonCapability(long nativePtr, int capability) { return 0; }

    private void nativeResetButtonCapability(long nativePtr) { }

    private void nativeSetAlignVibrationCapability(long nativePtr, int position, boolean divide) { }

    private void nativeCloseAlignVibrationCapability(long nativePtr) { }

    private void nativeResetAlignVibrationCapability(long nativePtr) { }

    private void nativeSetArPublicParamsPlist(long nativePtr, String plistPath) { }

    private void nativeSetCapability(long nativePtr, int capability, int data) { }

    private int nativeGetCapability(long nativePtr, int capability) { return 0; }

    private void nativeResetCapability(long nativePtr) { }

    private void nSetEnableExternButtonScale(long nativePtr, boolean isEnable) { }

    private void nSetDisableButtonThreshold(long nativePtr, float width, float height) { }

    private void nativeSetMinSrcLength(long nativePtr, int length) { }

    private void nEnablebuttonAnimator(long nativePtr, boolean enable) { }

    private void nativeLoadSpecialPicture(long nativePtr, String path) { }

    private void nCancelAllAnimations(long nativePtr, boolean isCancel) { }

    private void nDoTransitionAnimator(long nativePtr, MTIKTransitionInfo info) { }

    private void nResetAllFilterButtonConfigs(long nativePtr) { }

    private void nResetFilterButtonConfig(long nativePtr, int filterType) { }

    private void nTryRefreshCurSelectedFilterButtonConfig(long nativePtr) { }

    private void nEnableMoveRenderControl(long nativePtr, boolean enable) { }

    private void nSetFrameColor(long nativePtr, float r, float g, float b, float a) { }

    private void nSetFrameDashColor(long nativePtr, float r, float g, float b, float a) { }

    private void nSetRotateButtonDistance(long nativePtr, float distance) { }

    private void nSetRotateButtonOffset(long nativePtr, float offset) { }

    private void nSetFrameWidthScale(long nativePtr, float scale) { }

    private void nSetRenderByTouchType(long nativePtr, int type) { }

    private void nResetFrameWidthScale(long nativePtr) { }

    private void nSetButtonMoveToView(long nativePtr, boolean enable) { }

    private void nSetButtonChildMode(long nativePtr, boolean enable) { }

    private boolean nativeHasDoEffect(long nativePtr) { return false; }

    private void nSetIsUsePuzzle(long nativePtr, boolean isUsePuzzle) { }

    private void nSetInterrupt(long nativePtr, boolean interrupt) { }

    private void nSetIsOutSideRenderToA(long nativePtr, boolean isOutSideRenderToA) { }

    private void nSetDefaultMaterialPath(long nativePtr, String path) { }

    private static void nativeRegisterArFont(String familyName, String fontFilePath) { }

    private void nativeResetFEViewCapability(long nativePtr) { }

    private void nativeSetFEViewCapability(long nativePtr, int capability, boolean enable) { }

    private boolean nativeGetFEViewCapability(long nativePtr, int capability) { return false; }

    private void nativeSetFEMode(long nativePtr, int mode) { }

    private int nativeGetFEMode(long nativePtr) { return 0; }

    private void nativeSetFETextEditMode(long nativePtr, int mode) { }

    private int nativeGetFETextEditMode(long nativePtr) { return 0; }

    private void nativeSetFilterClickLimit(long nativePtr, int filterType, float offset) { }

    private void nativeSetTextSizeLimitRatio(long nativePtr, float widthRatio, float heightRatio) { }

    private void nSetFilterRenderResultCb(long nativePtr, MTIKComplete.completeWithBitmapAndTag nativeBitmapCb) { }

    private void nativeSetFilterSizeLimit(long nativePtr, int filterType, float maxWidth, float maxHeight, float limitRatio) { }

    private void nativeViewFresh(long nativePtr) { }

    /**
     * Answers 0, which initMTAiEngine treats as a failed init.
     */
    private long nativeInitMTAiEngine(long nativePtr, Context context, String relativePath) { return 0; }

    private static void nEnableMTAiEngineCache(boolean enable) { }

    private static void nClearMTAiEngineCache() { }

    private int nativeGetSrcImageType(long nativePtr) { return 0; }

    private static long[] nativeDebugManagerPointers() { return null; }

    private void nReleaseFilterMemery(long nativePtr) { }

    private static void nSetUndoredoOptimize(int filterType, boolean isOptimize) { }

    private static boolean nGetUndoredoOptimize(int filterType) { return false; }

    private static void nSetUndoredoSmearAreaOptimize(int filterType, boolean isOptimize) { }

    private static boolean nGetUndoredoSmearAreaOptimize(int filterType) { return false; }

    private static void nAddHitAbcode(int goodCode) { }

    private static void nSetDpPtRatio(float dpPtRatio) { }

    private static void nSetFullScreenSize(float screenWidth, float screenHeight) { }

    private static void nSetRealtimeOptimize(boolean bOptimize) { }

    private static void nSetIsMagicHouse(boolean isMovieGear) { }

    private static void nSetNeedProcessByImageDark(boolean needProcess) { }

    /**
     * Answers null, and globalDumpManagerDataReturnPaths reaches it only when dumping is enabled.
     */
    private static String[] nativeDumpManagerDataReturnPaths(long ptr) { return null; }

    private static void nativeSetEnableDebugPanel(boolean enable) { }

    private static boolean nativeIsEnableDebugPanel() { return false; }

    private static void nativeSetEnableDump(boolean enable) { }

    /**
     * Answers false, which keeps the three dump methods on their disabled path.
     */
    private static boolean nativeIsEnableDump() { return false; }

    private void nDumpData(long nativePtr) { }

    private String[] nDumpDataReturnPaths(long nativePtr) { return null; }

    /**
     * The count is discarded, so doOOM only logs and runs an empty task.
     */
    private static void nDoOOM(int num) { }

    private static void nativeSetTextureMemoryLogEnabled(boolean enable) { }

    private static boolean nativeIsTextureMemoryLogEnabled() { return false; }

    private static void nativeSetFilterCostLogEnabled(boolean enable) { }

    private static boolean nativeIsFilterCostLogEnabled() { return false; }

    private static boolean nativeIsShowBodyPoints() { return false; }

    private static void nativeSetShowBodyPoints(boolean showBodyPoints) { }

    private static void nEnableLogSize(boolean enable) { }

    private static boolean nIsLogSizeEnabled() { return false; }

    /**
     * Receives the grade ordinal from setDeviceGrade and discards it.
     */
    private static void nSetDeviceGrade(int deviceGrade) { }

}
