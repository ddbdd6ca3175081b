/*
 * Runs one image effect per call (realtime material, edit, enhance, background beautify or blur,
 * smart optimize, frame, puzzle template, sticker, magic pen, frame-animation video) and returns
 * the processed image. Most process methods check their input, build a filter info editor through
 * a private create method, and pass a one-item editor list plus a shared-process callback to
 * processEffect or processEffectForFrame. Those core methods reuse the caller's MTIKManager only
 * when its filter chain is empty; otherwise they build a temporary one. They then set the source
 * image and run the callback and editors inside a blocking runSync on the manager's private
 * context. After that they read the result and release any temporary manager. The generic T is
 * expected to be Bitmap or NativeBitmap, and a non-null input gets its result back in the same
 * kind.
 */
package com.renvozo.mtimagekit;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.business.formula.bean.MTIKRealTimeParamTableModel;
import com.renvozo.mtimagekit.cplusplusbase.Size;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.bgBeautifyFilter.MTIKBgBeautifyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bgBeautifyFilter.MTIKBgBeautifyFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.bgVirtualFilter.MTIKBgVirtualFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bgVirtualFilter.MTIKBgVirtualFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.editFilter.MTIKEditFilter;
import com.renvozo.mtimagekit.filters.specialFilters.editFilter.MTIKEditInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.frameAnimationFilter.MTIKFrameAnimationFilter;
import com.renvozo.mtimagekit.filters.specialFilters.frameAnimationFilter.MTIKFrameAnimationFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter.MTIKAutoMagicPenModel;
import com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter.MTIKAutoMagicPenResourceData;
import com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter.MTIKMagicPenFilter;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter.MTIKRealtimeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter.MTIKRealtimeInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.smartOptimizeFilter.MTIKSmartOptimizeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.smartOptimizeFilter.MTIKSmartOptimizeFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKBgBeautifyInfo;
import com.renvozo.mtimagekit.param.MTIKBgVirtualParams;
import com.renvozo.mtimagekit.param.MTIKCapabilityType;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKEditParams;
import com.renvozo.mtimagekit.param.MTIKEnhanceParams;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKMaterialType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKPuzzleConfig;
import com.renvozo.mtimagekit.param.MTIKPuzzleIntelligentMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleMode;
import com.renvozo.mtimagekit.param.MTIKSmartOptimizeParams;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds only static members. Every public method builds or borrows its own MTIKManager for the
 * call, so this class keeps no state between calls.
 */
public class MTIKStaticEffect {
    /**
     * Log tag for most messages here. The lambda in the alpha-based processRealtimeEffect and
     * processAutoMagicPenEffect write the same text as a literal instead.
     */
    private static final String TAG = "MTIKStaticEffect";

    // 无需额外初始化的共享处理回调
    public static void editEffectFinishCallback(MTIKManager manager, Context context) {

    }

    /**
     * Shared-process callback of the processEditEffect overload that takes capability types. It is
     * called before the edit editor is applied, after any capabilities have been set on a newly
     * created manager.
     */
    public static void editEffectCallback(MTIKManager manager, Context context) {

    }

    /**
     * Used by processEnhanceEffect. Unlike the realtime and smart-optimize callbacks, it does not
     * call initMTAiEngine.
     */
    public static void enhanceCallback(MTIKManager manager, Context context) {

    }

    /**
     * Used by processBgBeautifyEffect. Any work added here runs inside the runSync block, on the
     * manager's private context.
     */
    public static void bgBeautifyCallback(MTIKManager manager, Context context) {

    }

    /**
     * Used by processFrame and reaches processEffectForFrame, where it runs before the puzzle
     * editor adds its filter to the chain.
     */
    public static void frameCallback(MTIKManager manager, Context context) {

    }

    /**
     * Used by the processSmartOptimizeEffect overload that has no aiModelPath. The other two
     * overloads pass a lambda that starts the AI engine instead.
     */
    public static void smartOptimizeCallback(MTIKManager manager, Context context) {

    }

    /**
     * Builds a realtime editor with a caller-chosen alpha. It returns null when neither a plist
     * path nor a pre-effect path is given; callers then leave the editor list empty, and
     * processEffect returns the original image unchanged.
     */
    private static MTIKRealtimeInfoEditor createRealtimeInfoEditor(String mPlistPath,
                                                                    Bitmap mInterBitmap,
                                                                    String m3DFaceModelPath,
                                                                    int mMaterialFeatures,
                                                                    float mAlpha,
                                                                    int mRandomIndex,
                                                                    String mAlphaSmearMask,
                                                                    String mPreEffectPath,
                                                                    boolean mPreEffectFBNeedMixByAlpha){
        // A null or empty string counts as absent. For example, a plist path and a pre-effect path
        // that are both null return null here, while a null plist path with a non-empty pre-effect
        // path still builds an editor.
        if((mPlistPath == null || mPlistPath.isEmpty()) && (mPreEffectPath == null || mPreEffectPath.isEmpty())){
            return null;
        }

        MTIKRealtimeInfoEditor realtimeInfoEditor = new MTIKRealtimeInfoEditor();
        // Each editor gets a fresh MTIKRealtimeFilter. processEffect later adds exactly this
        // mFilter to the chain, so the filter placed here is the one that renders.
        realtimeInfoEditor.mFilter = new MTIKRealtimeFilter();
        realtimeInfoEditor.mPlistPath = mPlistPath;
        realtimeInfoEditor.m3DFaceModelPath = m3DFaceModelPath;
        realtimeInfoEditor.mMaterialFeatures = mMaterialFeatures;
        realtimeInfoEditor.mAlpha = mAlpha;
        realtimeInfoEditor.mRandomIndex = mRandomIndex;
        realtimeInfoEditor.mInterBitmap = mInterBitmap;
        realtimeInfoEditor.mAlphaSmearMask = mAlphaSmearMask;
        realtimeInfoEditor.mPreEffectPath = mPreEffectPath;
        realtimeInfoEditor.mPreEffectFBNeedMixByAlpha = mPreEffectFBNeedMixByAlpha;

        return  realtimeInfoEditor;
    }

    /**
     * Parameter-table variant. Alpha is fixed at 1.0F and the tables go into mParamTables; the
     * rule for absent paths matches the alpha variant.
     */
    private static MTIKRealtimeInfoEditor createRealtimeInfoEditor(String mPlistPath,
                                                                    Bitmap interBitmap,
                                                                    String m3DFaceModelPath,
                                                                    int mMaterialCompatibility,
                                                                    MTIKRealTimeParamTableModel[] mParamTables,
                                                                    int mRandomIndex,
                                                                    String mAlphaSmearMask,
                                                                    String mPreEffectPath,
                                                                    boolean mPreEffectFBNeedMixByAlpha){
        if((mPlistPath == null || mPlistPath.isEmpty()) && (mPreEffectPath == null || mPreEffectPath.isEmpty())){
            return null;
        }

        MTIKRealtimeInfoEditor realtimeInfoEditor = new MTIKRealtimeInfoEditor();
        realtimeInfoEditor.mFilter = new MTIKRealtimeFilter();
        realtimeInfoEditor.mPlistPath = mPlistPath;
        realtimeInfoEditor.m3DFaceModelPath = m3DFaceModelPath;
        // mMaterialCompatibility is stored in the editor's mMaterialFeatures field, the same field
        // the alpha variant fills from its mMaterialFeatures argument.
        realtimeInfoEditor.mMaterialFeatures = mMaterialCompatibility;
        realtimeInfoEditor.mAlpha = 1.0F;
        realtimeInfoEditor.mParamTables = mParamTables;
        realtimeInfoEditor.mRandomIndex = mRandomIndex;
        realtimeInfoEditor.mInterBitmap = interBitmap;
        realtimeInfoEditor.mAlphaSmearMask = mAlphaSmearMask;
        realtimeInfoEditor.mPreEffectPath = mPreEffectPath;
        realtimeInfoEditor.mPreEffectFBNeedMixByAlpha = mPreEffectFBNeedMixByAlpha;
        return  realtimeInfoEditor;
    }

    /**
     * Copies every argument into a new background-blur editor without checks. The context and AI
     * model path travel inside the editor, not through the shared-process callback, which
     * processBgVirtualEffect leaves null.
     */
    private static MTIKBgVirtualFilterEditor createBgVirtualInfoEditor(Context mContext,
                                                                        String mAiModelPath,
                                                                        String mArConfigtPath,
                                                                        String mOldEffectKernelPath,
                                                                        String mOldEffectLutPath,
                                                                        NativeBitmap mMaskImage,
                                                                        NativeBitmap mBodySegmentImage, MTIKBgVirtualParams mBgVirtualParams) {
        MTIKBgVirtualFilterEditor bgVirtualInfoEditor = new MTIKBgVirtualFilterEditor();
        bgVirtualInfoEditor.mFilter = new MTIKBgVirtualFilter();
        bgVirtualInfoEditor.mContext = mContext;
        bgVirtualInfoEditor.mAiModelPath = mAiModelPath;
        bgVirtualInfoEditor.mArConfigtPath = mArConfigtPath;
        bgVirtualInfoEditor.mMaskImage = mMaskImage;
        bgVirtualInfoEditor.mBodySegmentImage = mBodySegmentImage;
        bgVirtualInfoEditor.mBgVirtualParams = mBgVirtualParams;
        bgVirtualInfoEditor.mOldEffectKernelPath = mOldEffectKernelPath;
        bgVirtualInfoEditor.mOldEffectLutPath = mOldEffectLutPath;
        return  bgVirtualInfoEditor;
    }

    /**
     * Wraps whole-image enhance params, a list of partial params and an optional smear mask. All
     * three are stored as given, null included.
     */
    private static MTIKEnhanceFilterEditor createEnhanceInfoEditor(MTIKEnhanceParams enhanceParams,
                                                                    LinkedList<MTIKEnhanceParams> enhancePartParams,
                                                                    String mAlphaSmearMask) {
        MTIKEnhanceFilterEditor enhanceFilterEditor = new MTIKEnhanceFilterEditor();
        enhanceFilterEditor.mFilter = new MTIKEnhanceFilter();
        enhanceFilterEditor.enhanceParams = enhanceParams;
        enhanceFilterEditor.enhancePartParams = enhancePartParams;
        enhanceFilterEditor.mAlphaSmearMask = mAlphaSmearMask;
        return enhanceFilterEditor;
    }

    /**
     * Used by the list-taking processSmartOptimizeEffect overloads. The overload that receives a
     * ready editor skips this factory and does not set mFilter itself.
     */
    private static MTIKSmartOptimizeFilterEditor createSmartOptimizeInfoEditor(ArrayList<MTIKSmartOptimizeParams> mSmartOptimizeParams) {
        MTIKSmartOptimizeFilterEditor smartOptimizeFilterEditor = new MTIKSmartOptimizeFilterEditor();
        smartOptimizeFilterEditor.mFilter = new MTIKSmartOptimizeFilter();
        smartOptimizeFilterEditor.mSmartOptimizeParams = mSmartOptimizeParams;
        return smartOptimizeFilterEditor;
    }

    /**
     * Unlike the other factories, the puzzle filter is handed to the editor's constructor rather
     * than assigned to mFilter. processEffectForFrame later casts the chain's first filter to
     * MTIKPuzzleFilter.
     */
    private static MTIKPuzzleInfoEditor createFrameEditor(MTIKPuzzleMode mMode,
                                                           MTIKPuzzleConfig mConfig,
                                                           String mConfigPath,
                                                           String mAiModelPath,
                                                           Context mContext){
        MTIKPuzzleInfoEditor puzzleInfoEditor = new MTIKPuzzleInfoEditor(new MTIKPuzzleFilter());
        puzzleInfoEditor.mMode = mMode;
        puzzleInfoEditor.mConfig = mConfig;
        puzzleInfoEditor.mConfigPath = mConfigPath;
        puzzleInfoEditor.mAiModelPath = mAiModelPath;
        puzzleInfoEditor.mContext = mContext;
        return puzzleInfoEditor;
    }

    /**
     * Creates an edit editor with a fresh MTIKEditFilter. mParams is passed through without
     * checks.
     */
    private static MTIKEditInfoEditor createEditInfoEditor(MTIKEditParams mParams) {
        MTIKEditInfoEditor editInfoEditor = new MTIKEditInfoEditor();
        editInfoEditor.mFilter = new MTIKEditFilter();
        editInfoEditor.mParams = mParams;
        return editInfoEditor;
    }

    // ################################# 拼图模板 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static Bitmap ProcessPuzzleWithTemplate(Context mContext,
                                                   String templateConfigPath,
                                                   ArrayList<Bitmap> userPictures,
                                                   MTIKFilterGetResultOption mOption){
        // Requires a non-empty template config path and at least one user picture. Otherwise it
        // logs the error and returns null before any manager is created.
        if (templateConfigPath == null ||
                templateConfigPath.isEmpty() ||
                null == userPictures ||
                userPictures.isEmpty())
        {
            MTIKLog.e(TAG, "param error.");
            return null;
        }

        // Carries the result out of the anonymous runnable. It stays empty if the puzzle filter
        // yields no bitmap, and the method then returns null.
        ArrayList<Bitmap> opts = new ArrayList<>();
        // A new manager is built for each call; the caller never supplies one. It is released with
        // uninitialized once runSync has returned.
        MTIKManager manager = new MTIKManager(mContext, true);
        // Unlike the other paths, this one blocks on the manager's own runSync instead of
        // MTIKFunc.runSync with the private context.
        manager.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                //加载素材
                ArrayList<MTIKMaterialInfo> materials = new ArrayList<>();
                // Pictures are wrapped in list order, so the puzzle filter receives them in the
                // same order as userPictures.
                for(Bitmap pic : userPictures)
                {
                    MTIKMaterialInfo material = new MTIKMaterialInfo();
                    material.mType = MTIKMaterialType.Image;
                    material.mImage = pic;
                    // Each picture is loaded through loadImage2Tex with the manager's private
                    // context, 0 and null, inside the same runSync block as the filter work.
                    material.loadImage2Tex(manager.getPrivateContext(), 0, null);
                    materials.add(material);
                }

                MTIKPuzzleFilter puzzleFilter = new MTIKPuzzleFilter();
                // The filter joins the chain before its materials and config are set. Template
                // mode and the Base intelligent mode are fixed here, so callers only choose the
                // config path.
                manager.getFilterChain().addFilter(puzzleFilter, false);
                puzzleFilter.setPuzzleMaterialInfo(materials);
                puzzleFilter.setPuzzleConfig(MTIKPuzzleMode.Template, templateConfigPath,
                        MTIKPuzzleIntelligentMode.Base, false, null, true, null);

                //获取输出
                Bitmap result = puzzleFilter.getResultBitmap();
                if (null != result) {
                    opts.add(result);
                }
            }
        });

        // runSync has returned by now, so the manager is released before the collected result is
        // examined.
        manager.uninitialized();

        if (opts.isEmpty()) {
            return null;
        }

        // Only the first entry is used; the runnable adds at most one.
        Bitmap bitmap = opts.get(0);
        //按最长边限制等比缩放
        if (mOption != null
                && (mOption.mLimitLength < bitmap.getWidth() || mOption.mLimitLength < bitmap.getHeight())) {
            // Both ratios are computed and the smaller one is kept, so the longer side lands on
            // the limit and the aspect ratio holds. With limit 1000 and a 2000x1500 result, 0.5
            // beats 0.667 and the output is 1000x750.
            float scale = (float) mOption.mLimitLength / bitmap.getWidth();
            float scaleHeight = (float) mOption.mLimitLength / bitmap.getHeight();
            if (scale > scaleHeight) {
                scale = scaleHeight;
            }
            // The int casts truncate, so a side can end one pixel short. Limit 500 on 1333x1000
            // gives scale 0.375 and a 499x375 bitmap.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    // ################################# 贴纸 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static Bitmap ProcessStickerWithExtractColors(Context mContext,
                                                         String configPath,
                                                         ArrayList<Integer> srcExtractColor,
                                                         MTIKFilterGetResultOption mOption,
                                                         String maskPath,
                                                         MTIKColor.MTIKMaskChannelType maskChannel){
        // Only the config path is checked. A null or empty one returns null before any manager
        // exists, while srcExtractColor, the mask path and the channel go to the filter as given.
        if (configPath == null || configPath.isEmpty()) {
            return null;
        }

        MTIKManager manager = new MTIKManager(mContext, true);
        // One-slot array that lets the anonymous runnable hand back the sticker bitmap. It stays
        // null if nothing is produced.
        Bitmap[] stickerResultImage = new Bitmap[1];
        // Blocks until the runnable finishes on the manager's private context. The slot is
        // therefore settled before manager.uninitialized is called.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                //设置100x100的占位源图
                MTIKStickerFixInfo fixInfo = new MTIKStickerFixInfo();
                // Both colour ends point to the same MTIKColor instance, so start and end are
                // always equal in this placeholder.
                fixInfo.mSize = new Size(100, 100);
                fixInfo.mColorStart = fixInfo.mColorEnd = new MTIKColor();
                // The source must exist before the sticker filter joins the chain and setSticker
                // is called.
                manager.setSrcImage(fixInfo, false);

                MTIKFilterChain filterChain = manager.getFilterChain();
                MTIKStickerFilter stickerFilter = new MTIKStickerFilter();
                filterChain.addFilter(stickerFilter, false);
                stickerFilter.setSticker(configPath, srcExtractColor, maskPath, maskChannel);
                // mOption is handed to the filter here. ProcessPuzzleWithTemplate instead scales
                // the bitmap itself afterwards.
                stickerResultImage[0] = stickerFilter.getResultBitmap(mOption);
            }
        }, manager.getPrivateContext());

        // Released after runSync returns; the sticker bitmap is already stored in the slot.
        manager.uninitialized();
        return stickerResultImage[0];
    }

    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processRealtimeEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              Bitmap interBitmap,
                                              String mPlistPath,
                                              String m3DFaceModelPath,
                                              float mAlpha,
                                              String aiModelPath,
                                              int mMaterialCompatibility,
                                              MTIKManager mAiModelManager,
                                              boolean mNeedSrcImage,
                                              int mRandomIndex,
                                              String mAlphaSmearMask,
                                              String mPreEffectPath,
                                              boolean mPreEffectFBNeedMixByAlpha){
        // A null original with no manager, an uninitialized manager, or mNeedSrcImage set returns
        // null at once.
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        // Any T other than Bitmap or NativeBitmap is logged and handed back untouched.
        if(!(originalBitmap instanceof Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "ProcessRealtimeEffect: params error.");
            return originalBitmap;
        }

        // Start time for the elapsed-milliseconds log written just before returning.
        long fbcr = System.currentTimeMillis();

        // May be null when both the plist and pre-effect paths are absent. The list below then
        // stays empty, and processEffect returns the input as is.
        MTIKRealtimeInfoEditor infoEditor = createRealtimeInfoEditor(mPlistPath, interBitmap,
                m3DFaceModelPath, mMaterialCompatibility, mAlpha, mRandomIndex,
                mAlphaSmearMask, mPreEffectPath, mPreEffectFBNeedMixByAlpha);

        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        if(infoEditor != null){
            infoEditors.add(infoEditor);
        }

        // This seven-argument processEffect is the deprecated overload, which also replaces a
        // caller manager that fails initJudge. The lambda runs on whichever manager processEffect
        // settled on and starts the AI engine only when aiModelPath is non-null.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, (manager, context) -> {
            if(manager == null || !manager.initJudge()){
                MTIKLog.e("MTIKStaticEffect", "manager null.");
            }else{
                if(aiModelPath != null){
                    manager.getManagerInner().initMTAiEngine(context, aiModelPath);
                }
            }
        }, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "ProcessRealtimeEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     *
     * @param m3DFaceModelPath 3D Face Model Path
     */
    public static <T> T processRealtimeEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              Bitmap interBitmap,
                                              String mPlistPath,
                                              String m3DFaceModelPath,
                                              MTIKRealTimeParamTableModel[] mParamTables,
                                              String aiModelPath,
                                              int mMaterialCompatibility,
                                              MTIKManager mAiModelManager,
                                              boolean mNeedSrcImage,
                                              int mRandomIndex){
        // Forwards with a null alpha smear mask into the parameter-table chain of overloads.
        return processRealtimeEffect(mContext, originalBitmap, autoRecycleBitmap, interBitmap,
                mPlistPath, m3DFaceModelPath, mParamTables, aiModelPath,
                mMaterialCompatibility, mAiModelManager, mNeedSrcImage, mRandomIndex,null);
    }

    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processRealtimeEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              Bitmap interBitmap,
                                              String mPlistPath,
                                              String m3DFaceModelPath,
                                              MTIKRealTimeParamTableModel[] mParamTables,
                                              String aiModelPath,
                                              int mMaterialCompatibility,
                                              MTIKManager mAiModelManager,
                                              boolean mNeedSrcImage,
                                              int mRandomIndex,
                                              String mAlphaSmearMask){
        // Adds no pre-effect path and false for pre-effect alpha mixing, reaching the full
        // parameter-table overload.
        return processRealtimeEffect(mContext, originalBitmap, autoRecycleBitmap, interBitmap,
                mPlistPath, m3DFaceModelPath, mParamTables, aiModelPath, mMaterialCompatibility,
                mAiModelManager, mNeedSrcImage, mRandomIndex, mAlphaSmearMask, null, false);
    }

    /**
     * 核心api：使用Manager方式处理单张图像加效果
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     *
     * @param mAlphaSmearMask Alpha涂抹效果mask
     */
    public static <T> T processRealtimeEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              Bitmap mInterBitmap,
                                              String mPlistPath,
                                              String m3DFaceModelPath,
                                              MTIKRealTimeParamTableModel[] mParamTables,
                                              String aiModelPath,
                                              int mMaterialCompatibility,
                                              MTIKManager manager,
                                              boolean resetSrcImage,
                                              int mRandomIndex,
                                              String mAlphaSmearMask,
                                              String mPreEffectPath,
                                              boolean mPreEffectFBNeedMixByAlpha){

        // Same null rule as the alpha overload: without an image, only an initialized manager with
        // resetSrcImage false gets past this check.
        if(originalBitmap == null
                && (manager == null || !manager.initJudge() || resetSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)) {
            MTIKLog.e(TAG, "ProcessRealtimeEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();

        // Picks the parameter-table factory, which fixes alpha at 1.0F.
        MTIKRealtimeInfoEditor infoEditor = createRealtimeInfoEditor(mPlistPath, mInterBitmap,
                m3DFaceModelPath, mMaterialCompatibility, mParamTables, mRandomIndex, mAlphaSmearMask,
                mPreEffectPath, mPreEffectFBNeedMixByAlpha);

        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        if(infoEditor != null){
            infoEditors.add(infoEditor);
        }

        // Goes to the deprecated seven-argument processEffect. The callback starts the AI engine
        // through initRealtimeAiModel, which does nothing for a null path; imgUtils is the manager
        // processEffect chose.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors,
                (imgUtils, context) -> initRealtimeAiModel(aiModelPath, imgUtils, context), manager, resetSrcImage);

        MTIKLog.i(TAG, "ProcessRealtimeEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    /**
     * 核心api：使用Manager方式处理单张图像加效果
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     *
     * @param mAlphaSmearMask Alpha涂抹效果mask
     */
    public static <T> T processRealtimeEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              Bitmap mInterBitmap,
                                              String mPlistPath,
                                              String m3DFaceModelPath,
                                              float mAlpha,
                                              String aiModelPath,
                                              int mMaterialCompatibility,
                                              MTIKManager manager,
                                              boolean resetSrcImage,
                                              int mRandomIndex,
                                              String mAlphaSmearMask){
        // Forwards to the full alpha overload with no pre-effect path and no alpha mixing.
        return processRealtimeEffect(mContext, originalBitmap, autoRecycleBitmap, mInterBitmap,
                mPlistPath, m3DFaceModelPath, mAlpha, aiModelPath, mMaterialCompatibility,
                manager, resetSrcImage, mRandomIndex, mAlphaSmearMask, null, false);
    }

    /**
     * 核心api：使用Manager方式处理单张图像加效果
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processRealtimeEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              Bitmap mInterBitmap,
                                              String mPlistPath,
                                              String m3DFaceModelPath,
                                              float mAlpha,
                                              String aiModelPath,
                                              int mMaterialCompatibility,
                                              MTIKManager manager,
                                              boolean resetSrcImage,
                                              int mRandomIndex){
        // Forwards with a null alpha smear mask.
        return processRealtimeEffect(mContext, originalBitmap, autoRecycleBitmap, mInterBitmap,
                mPlistPath, m3DFaceModelPath, mAlpha, aiModelPath, mMaterialCompatibility,
                manager, resetSrcImage, mRandomIndex, null);
    }

    /**
     * Takes a ready-made editor typed as the base class. Anything that is not an
     * MTIKRealtimeInfoEditor, null included, is logged and the original returned. The image type
     * is not checked here; processEffect rejects a non-null T that is neither Bitmap nor
     * NativeBitmap.
     */
    public static <T> T processRealtimeEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              MTIKFilterInfoEditor infoEditor,
                                              MTIKManager manager,
                                              boolean resetSrcImage){
        if(originalBitmap == null
                && (manager == null || !manager.initJudge() || resetSrcImage)){
            return null;
        }

        if(!(infoEditor instanceof MTIKRealtimeInfoEditor)){
            MTIKLog.e(TAG, "Not of type MTIKRealtimeInfoEditor");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();

        // Any filter already on the editor is replaced, so each call renders with a new
        // MTIKRealtimeFilter.
        infoEditor.mFilter = new MTIKRealtimeFilter();

        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        if(infoEditor != null){
            infoEditors.add(infoEditor);
        }

        // The cast inside initRealtimeAiEngine holds because of the instanceof test above. The
        // engine starts only if the editor carries an mAiModelPath.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors,
                (imgUtils, context) -> initRealtimeAiEngine(infoEditor, imgUtils, context), manager, resetSrcImage);

        MTIKLog.i(TAG, "ProcessRealtimeEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    /**
     * Typed overload. It checks the image type and a null editor separately, each with its own log
     * message, and returns the original in both cases.
     */
    public static <T> T processRealtimeEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              MTIKRealtimeInfoEditor infoEditor,
                                              MTIKManager manager,
                                              boolean resetSrcImage){
        if(originalBitmap == null
                && (manager == null || !manager.initJudge() || resetSrcImage)){
            MTIKLog.e(TAG, "ProcessRealtimeEffect: params error.");
            return null;
        }

        if(!(originalBitmap instanceof Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "ProcessRealtimeEffect: params bitmap error.");
            return originalBitmap;
        }

        if(infoEditor == null){
            MTIKLog.e(TAG, "ProcessRealtimeEffect: params editor error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();

        // As in the base-typed overload, the editor's filter is overwritten with a fresh one
        // before use.
        infoEditor.mFilter = new MTIKRealtimeFilter();

        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);

        // Like the MTIKFilterInfoEditor overload, the shared-process callback calls
        // initRealtimeAiEngine.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors,
                (imgUtils, context) -> initRealtimeAiEngine(infoEditor, imgUtils, context), manager, resetSrcImage);

        MTIKLog.i(TAG, "ProcessRealtimeEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    /**
     * 初始化此项AI
     */
    public static void initRealtimeAiEngine(MTIKFilterInfoEditor filterInfoEditor,
                                             MTIKManager manager,
                                             Context context) {
        // Casts without checking, so a non-realtime editor throws ClassCastException; the callers
        // in this class pass only realtime editors. The manager must be non-null, which
        // processEffect ensures for its callback.
        MTIKRealtimeInfoEditor infoEditor = (MTIKRealtimeInfoEditor) filterInfoEditor;
        if (infoEditor.mAiModelPath != null) {
            manager.getManagerInner().initMTAiEngine(context, infoEditor.mAiModelPath);
        }
    }

    /**
     * 初始化此项AI
     */
    public static void initRealtimeAiModel(String aiModelPath,
                                             MTIKManager manager,
                                             Context context) {
        // Path-based twin of initRealtimeAiEngine. A null aiModelPath leaves the manager's AI
        // engine untouched.
        if (aiModelPath != null) {
            manager.getManagerInner().initMTAiEngine(context, aiModelPath);
        }
    }

    // ################################# 编辑效果 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processEditEffect(Context mContext,
                                          T originalBitmap,
                                          boolean autoRecycleBitmap,
                                          MTIKEditParams mParams,
                                          MTIKManager mAiModelManager,
                                          boolean mNeedSrcImage,
                                          List<MTIKCapabilityType> mCapabilityTypes){
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processEditEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        MTIKEditInfoEditor infoEditor = createEditInfoEditor(mParams);
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);
        // Only this overload reaches the eight-argument processEffect. mCapabilityTypes therefore
        // takes effect only when processEffect has to build a new manager; a reused caller manager
        // keeps its own capabilities.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, MTIKStaticEffect::editEffectCallback, mAiModelManager, mNeedSrcImage, mCapabilityTypes);

        MTIKLog.i(TAG, "processEditEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    @Deprecated
    public static <T> T processEditEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              MTIKEditParams mParams,
                                              MTIKManager mAiModelManager,
                                              boolean mNeedSrcImage){
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processEditEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        MTIKEditInfoEditor infoEditor = createEditInfoEditor(mParams);
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);
        // Deprecated variant without capabilities. It uses the seven-argument processEffect, which
        // also swaps out a manager that fails initJudge.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, MTIKStaticEffect::editEffectFinishCallback, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "processEditEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    // ################################# 画质增强 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processEnhanceEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              MTIKEnhanceParams enhanceParams,
                                              LinkedList<MTIKEnhanceParams> enhancePartParams,
                                              MTIKManager mAiModelManager,
                                              boolean mNeedSrcImage,
                                              String mAlphaSmearMask){
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processEnhanceEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        // All three enhance inputs go into one editor. A null smear mask from the shorter overload
        // is stored as null.
        MTIKEnhanceFilterEditor infoEditor = createEnhanceInfoEditor(enhanceParams, enhancePartParams, mAlphaSmearMask);
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, MTIKStaticEffect::enhanceCallback, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "processEnhanceEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    public static <T> T processEnhanceEffect(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              MTIKEnhanceParams enhanceParams,
                                              LinkedList<MTIKEnhanceParams> enhancePartParams,
                                              MTIKManager mAiModelManager,
                                              boolean mNeedSrcImage){
        // Forwards with a null alpha smear mask.
        return processEnhanceEffect(mContext, originalBitmap, autoRecycleBitmap, enhanceParams,
                enhancePartParams, mAiModelManager, mNeedSrcImage, null);
    }

    // ################################# 背景美化 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processBgBeautifyEffect(Context mContext,
                                                 T originalBitmap,
                                                 boolean autoRecycleBitmap,
                                                 MTIKBgBeautifyInfo mBgBeautifyInfo,
                                                 MTIKFilterLocateStatus mBgLocateStatus,
                                                 android.util.Size mViewSize,
                                                 int mBlankLength,
                                                 MTIKManager mAiModelManager,
                                                 boolean mNeedSrcImage){
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processEnhanceEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        // Built inline rather than through a factory. mViewSize is android.util.Size, not the
        // library's cplusplusbase Size, and mBlankLength is stored without checks.
        MTIKBgBeautifyFilterInfoEditor infoEditor = new MTIKBgBeautifyFilterInfoEditor();
        infoEditor.mFilter = new MTIKBgBeautifyFilter();
        infoEditor.mBgBeautifyInfo = mBgBeautifyInfo;
        infoEditor.mBgLocateStatus = mBgLocateStatus;
        infoEditor.mViewSize = mViewSize;
        infoEditor.mBlankLength = mBlankLength;
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, MTIKStaticEffect::bgBeautifyCallback, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "processEnhanceEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    // ################################# 背景虚化 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processBgVirtualEffect(Context mContext,
                                                T originalBitmap,
                                                boolean autoRecycleBitmap,
                                                String mAiModelPath,
                                                String mArConfigtPath,
                                                String mOldEffectKernelPath,
                                                String mOldEffectLutPath,
                                                NativeBitmap mMaskImage,
                                                NativeBitmap mBodySegmentImage,
                                                MTIKBgVirtualParams mBgVirtualParams,
                                                MTIKManager mAiModelManager,
                                                boolean mNeedSrcImage){
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "ProcessBgVirtualEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        // The context is passed twice: to processEffect and into the editor itself.
        MTIKBgVirtualFilterEditor infoEditor = createBgVirtualInfoEditor(mContext, mAiModelPath, mArConfigtPath,
                mOldEffectKernelPath, mOldEffectLutPath, mMaskImage, mBodySegmentImage, mBgVirtualParams);
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);
        // Passes no shared-process callback, so processEffect skips that step; the AI model path
        // is carried inside the editor instead.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, null, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "processBgVirtualEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    @Deprecated
    public static NativeBitmap processBgVirtualEffectNativeBitmap(Context mContext,
                                                                  NativeBitmap originalBitmap,
                                                                  boolean autoRecycleBitmap,
                                                                  String mAiModelPath,
                                                                  String mArConfigtPath,
                                                                  String mOldEffectKernelPath,
                                                                  String mOldEffectLutPath,
                                                                  NativeBitmap mMaskImage,
                                                                  NativeBitmap mBodySegmentImage,
                                                                  MTIKBgVirtualParams mBgVirtualParams,
                                                                  MTIKManager mAiModelManager,
                                                                  boolean mNeedSrcImage){
        // Serves NativeBitmap callers by calling the generic overload with T bound to
        // NativeBitmap, so the same checks and result rules apply.
        return processBgVirtualEffect(mContext, originalBitmap, autoRecycleBitmap, mAiModelPath, mArConfigtPath,
                mOldEffectKernelPath, mOldEffectLutPath, mMaskImage, mBodySegmentImage, mBgVirtualParams,
                mAiModelManager, mNeedSrcImage);
    }

    // ################################# 智能优化 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processSmartOptimizeEffect(Context mContext,
                                                    T originalBitmap,
                                                    boolean autoRecycleBitmap,
                                                    MTIKSmartOptimizeFilterEditor filterEditor,
                                                    String aiModelPath,
                                                    MTIKManager mAiModelManager,
                                                    boolean mNeedSrcImage){
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processSmartOptimizeEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        // The caller's editor is added as is. Its mFilter is not set here, so the caller must set
        // it before this call.
        infoEditors.add(filterEditor);
        // Starts the AI engine on the chosen manager when aiModelPath is non-null, before the
        // editor is applied. processEffect never passes a null manager to this lambda.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, (manager, context) -> {
            if(aiModelPath != null){
                manager.getManagerInner().initMTAiEngine(context, aiModelPath);
            }
        }, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "processSmartOptimizeEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processSmartOptimizeEffect(Context mContext,
                                                    T originalBitmap,
                                                    boolean autoRecycleBitmap,
                                                    ArrayList<MTIKSmartOptimizeParams> mSmartOptimizeParams,
                                                    String aiModelPath,
                                                    MTIKManager mAiModelManager,
                                                    boolean mNeedSrcImage){
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processSmartOptimizeEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        // Builds the editor from the parameter list, with a fresh MTIKSmartOptimizeFilter.
        MTIKSmartOptimizeFilterEditor infoEditor = createSmartOptimizeInfoEditor(mSmartOptimizeParams);
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, (manager, context) -> {
            if(aiModelPath != null){
                manager.getManagerInner().initMTAiEngine(context, aiModelPath);
            }
        }, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "processSmartOptimizeEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processSmartOptimizeEffect(Context mContext,
                                                    T originalBitmap,
                                                    boolean autoRecycleBitmap,
                                                    ArrayList<MTIKSmartOptimizeParams> mSmartOptimizeParams,
                                                    MTIKManager mAiModelManager,
                                                    boolean mNeedSrcImage){
        if((originalBitmap == null)
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processSmartOptimizeEffect: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        MTIKSmartOptimizeFilterEditor infoEditor = createSmartOptimizeInfoEditor(mSmartOptimizeParams);
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);
        // This overload has no AI model path, so the no-op smartOptimizeCallback is passed.
        T bitmap = processEffect(mContext, originalBitmap, autoRecycleBitmap, infoEditors, MTIKStaticEffect::smartOptimizeCallback, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "processSmartOptimizeEffect: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    //################################# 画框 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processFrame(Context mContext,
                                     T originalBitmap,
                                     boolean autoRecycleBitmap,
                                     MTIKPuzzleMode mMode,
                                     MTIKPuzzleConfig mConfig,
                                     String mConfigPath,
                                     String mAiModelPath,
                                     MTIKManager mAiModelManager,
                                     boolean mNeedSrcImage){
        if(originalBitmap == null
                && (mAiModelManager == null || !mAiModelManager.initJudge() || mNeedSrcImage)){
            return null;
        }

        if(!(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processFrame: params error.");
            return originalBitmap;
        }

        long fbcr = System.currentTimeMillis();
        MTIKPuzzleInfoEditor infoEditor = createFrameEditor(mMode, mConfig, mConfigPath, mAiModelPath, mContext);
        ArrayList<MTIKFilterInfoEditor> infoEditors = new ArrayList<>();
        infoEditors.add(infoEditor);
        // Goes through processEffectForFrame, which reads the result from the puzzle filter. When
        // mAiModelManager is non-null, it also writes that result back into the manager as its new
        // source.
        T bitmap = processEffectForFrame(mContext, originalBitmap, autoRecycleBitmap, infoEditors, MTIKStaticEffect::frameCallback, mAiModelManager, mNeedSrcImage);

        MTIKLog.i(TAG, "processFrame: " + (System.currentTimeMillis() - fbcr) + " ms.");
        return bitmap;
    }

    // ################################# 帧动画 #################################
    public static void saveFrameAnimationVideo(Context mContext,
                                               Bitmap originalBitmap,
                                               MTIKMaterialInfo materialInfo,
                                               String videoPath,
                                               MTIKManager manager,
                                               boolean needResetSrcImage,
                                               MTIKComplete.completeWithError callback){
        // Forwards with no frame position, so mLocateStatus is left as the new editor sets it.
        saveFrameAnimationVideo(mContext, originalBitmap, materialInfo, null, videoPath, manager, needResetSrcImage, callback);
    }

    public static void saveFrameAnimationVideo(Context mContext,
                                               Bitmap originalBitmap,
                                               MTIKMaterialInfo materialInfo,
                                               MTIKFilterLocateStatus framePosition,
                                               String videoPath,
                                               MTIKManager manager,
                                               boolean needResetSrcImage,
                                               MTIKComplete.completeWithError callback){
        // A null material, or a null or empty video path, fails at once and reports
        // MTIKError_Param_Error to a non-null callback.
        if (materialInfo == null || videoPath == null || videoPath.isEmpty()){
            MTIKLog.e(TAG, "saveFrameAnimationVideo: param error.");
            if(callback != null){
                callback.complete(MTIKError.MTIKError_Param_Error);
            }
            return;
        }

        MTIKFrameAnimationFilter filter = new MTIKFrameAnimationFilter();
        // The filter is handed to the editor's constructor. The editor-based overload below still
        // creates one if mFilter turns out to be null.
        MTIKFrameAnimationFilterInfoEditor infoEditor = new MTIKFrameAnimationFilterInfoEditor(filter);
        infoEditor.mMaterialInfo = materialInfo;
        if (framePosition != null) {
            // Stores a clone rather than the caller's own position object.
            infoEditor.mLocateStatus = framePosition.clone();
        }
        saveFrameAnimationVideo(mContext, originalBitmap, infoEditor, videoPath, manager, needResetSrcImage, callback);
    }

    public static void saveFrameAnimationVideo(Context mContext,
                                               Bitmap originalBitmap,
                                               MTIKFrameAnimationFilterInfoEditor infoEditor,
                                               String videoPath,
                                               MTIKManager manager,
                                               boolean needResetSrcImage,
                                               MTIKComplete.completeWithError callback){
        // Same parameter rule as the material-based overload, applied to the editor instead of the
        // material.
        if (infoEditor == null || videoPath == null || videoPath.isEmpty()){
            MTIKLog.e(TAG, "saveFrameAnimationVideo: param error.");
            if(callback != null){
                callback.complete(MTIKError.MTIKError_Param_Error);
            }
            return;
        }

        // Work starts only with a source image, or with an initialized manager whose current
        // source is to be kept. Otherwise the else branch reports a parameter error.
        if((originalBitmap != null)
                || (manager != null && manager.initJudge() && !needResetSrcImage)){
            long time = System.currentTimeMillis();

            MTIKManager[] tmpManager = new MTIKManager[]{manager};

            // A manager whose chain already holds filters is not reused; a temporary one takes its
            // place and is released at the end.
            if (tmpManager[0] != null) {
                if (tmpManager[0].getFilterChain().getFilterChainSize() > 0){
                    tmpManager[0] = null;
                }
            }

            if(tmpManager[0] == null){
                // The temporary manager uses the two-argument constructor, and the reset flag is
                // forced so the original becomes its source.
                tmpManager[0] = new MTIKManager(mContext, true);
                needResetSrcImage = true;
            }

            // The source is set only for a non-null original. A reused manager with reset false
            // keeps its current source.
            if(needResetSrcImage && originalBitmap != null){
                tmpManager[0].setSrcImage(originalBitmap, false);
            }

            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    // Falls back to a new filter when the editor came without one, so addFilter
                    // receives an MTIKFrameAnimationFilter either way.
                    if(infoEditor.mFilter == null){
                        infoEditor.mFilter = new MTIKFrameAnimationFilter();
                    }
                    // Same order as processEffect: the filter joins the chain, the editor applies
                    // its settings through the manager, applyBase runs, then dispose.
                    tmpManager[0].getFilterChain().addFilter(infoEditor.mFilter, false);
                    infoEditor.apply(tmpManager[0]);
                    infoEditor.applyBase();
                    infoEditor.dispose();

                    // Renders once; the video check below runs after this render.
                    tmpManager[0].processEffect();

                    MTIKVideoManager videoManager = tmpManager[0].getVideoManager();
                    // Without a video there is nothing to save. The added filter is removed, a
                    // temporary manager is released, and MTIKError_Environment_Error is reported.
                    if(videoManager == null || !videoManager.existVideo()){
                        MTIKLog.e(TAG, "saveFrameAnimationVideo: no video after setting materialInfo.");
                        tmpManager[0].getFilterChain().removeFilter(-1, false);

                        if(tmpManager[0] != manager){
                            tmpManager[0].uninitialized();
                        }

                        if(callback != null){
                            callback.complete(MTIKError.MTIKError_Environment_Error);
                        }
                        return;
                    }

                    // Cleanup and the caller's callback happen in this completion handler, so they
                    // follow the save instead of the runSync return. The callback receives the
                    // save's own error value.
                    videoManager.saveVideoResultWithCallback(videoPath, (error) -> {
                        MTIKLog.i(TAG, "saveFrameAnimationVideo: " + (System.currentTimeMillis() - time) + " ms.");
                        // 切换到子线程
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                tmpManager[0].runSync(new MTIKRunnable() {
                                    @Override
                                    public void run() {
                                        tmpManager[0].getFilterChain().removeFilter(-1, false);
                                    }
                                });

                                if(tmpManager[0] != manager){
                                    tmpManager[0].uninitialized();
                                }

                                if(callback != null){
                                    callback.complete(error);
                                }
                            }
                        }).start();
                    });
                }
            }, tmpManager[0].getPrivateContext());
        }else{
            // With neither an image nor a usable manager, it logs and reports
            // MTIKError_Param_Error without touching any manager.
            MTIKLog.e(TAG, "saveFrameAnimationVideo: no image and no valid shareManager.");
            if(callback != null){
                callback.complete(MTIKError.MTIKError_Param_Error);
            }
        }
    }

    /**
     * 核心api：使用Manager方式处理单张图像加效果
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processEffect(Context mContext,
                                      T originalBitmap,
                                      boolean autoRecycleBitmap,
                                      List<MTIKFilterInfoEditor> filterEditor,
                                      MTIKComplete.onFESharedProcess onSharedProcess,
                                      MTIKManager manager,
                                      boolean resetSrcImage,
                                      List<MTIKCapabilityType> mCapabilityTypes){
        // A null or empty editor list is a no-op that returns the input as is, even when the input
        // is null.
        if(filterEditor == null || filterEditor.size() <= 0){
            return originalBitmap;
        }

        // A null original is accepted only for processing what the manager already holds. The
        // manager must exist, pass initJudge and have an empty chain, and resetSrcImage must be
        // false. For example, a null image with an initialized manager holding one filter returns
        // null here.
        if((originalBitmap == null)
                && (manager == null || !manager.initJudge() || manager.getFilterChain().getFilterChainSize() > 0 || resetSrcImage)){
            return null;
        }

        // Non-null inputs must be Bitmap or NativeBitmap; anything else is logged and returned
        // untouched.
        if(originalBitmap != null && !(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processEffect: params error.");
            return originalBitmap;
        }

        long time = System.currentTimeMillis();

        // Collects the result from inside the runnable. If it stays empty, the method returns
        // null.
        ArrayList<T> futureResultList = new ArrayList<>();
        // One-slot array so the runnable can see which manager was chosen.
        MTIKManager[] tmpManager = new MTIKManager[]{manager};

        // A busy manager, one whose chain is non-empty, is swapped for a temporary one. Unlike the
        // deprecated overload, a manager that fails initJudge is kept when its chain is empty.
        if (tmpManager[0] != null) {
            if (tmpManager[0].getFilterChain().getFilterChainSize() > 0){
                tmpManager[0] = null;
            }
        }

        if(tmpManager[0] == null){
            // A temporary manager gets each requested capability set to 1 before use; a null list
            // sets none.
            tmpManager[0] = new MTIKManager(mContext);
            if(mCapabilityTypes != null){
                for(MTIKCapabilityType capabilityType:mCapabilityTypes){
                    tmpManager[0].setCapability(capabilityType,1);
                }
            }
            // A fresh manager has no source, so reset is forced. A null original never gets here,
            // because it passes the checks above only with a reusable manager, so setSrcImage
            // always receives an image.
            resetSrcImage = true;
        }

        // Bitmap and NativeBitmap use different setSrcImage overloads. Both pass false, and the
        // NativeBitmap form adds a second false.
        if(resetSrcImage){
            if(originalBitmap instanceof Bitmap){
                tmpManager[0].setSrcImage((Bitmap) originalBitmap, false);
            }else{
                tmpManager[0].setSrcImage((NativeBitmap) originalBitmap, false, false);
            }
        }

        // Blocks until the runnable has finished on the manager's private context, so
        // futureResultList is complete when read below.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The shared-process step runs first, so an AI engine started there is ready
                // before any editor applies.
                if(onSharedProcess != null){
                    onSharedProcess.complete(tmpManager[0], mContext);
                }
                // Editors run in list order. Each adds its own filter, applies its settings
                // through the manager, runs applyBase, and is then disposed.
                for (MTIKFilterInfoEditor editor : filterEditor) {
                    tmpManager[0].getFilterChain().addFilter(editor.mFilter, false);
                    editor.apply(tmpManager[0]);
                    editor.applyBase();
                    editor.dispose();
                }
                // One render covers every filter added above.
                tmpManager[0].processEffect();
                // The output kind follows the input. A Bitmap original yields getResultBitmap;
                // anything else, including a null original on a reused manager, yields
                // getResultNativeBitmap, cast unchecked to T.
                if(originalBitmap instanceof Bitmap){
                    Bitmap result = tmpManager[0].getResultBitmap();
                    if (null != result) {
                        futureResultList.add((T)result);
                    }
                }else{
                    NativeBitmap result = tmpManager[0].getResultNativeBitmap();
                    if (null != result) {
                        futureResultList.add((T)result);
                    }
                }
                // removeFilter(-1, false) is the call this file pairs with addFilter before
                // handing a manager back or releasing it.
                tmpManager[0].getFilterChain().removeFilter(-1, false);

                // Only a manager created in this call is released; the caller's shared manager
                // stays initialized.
                if(tmpManager[0] != manager){
                    tmpManager[0].uninitialized();
                }

                // autoRecycleBitmap affects only NativeBitmap originals, which are recycled after
                // the result has been read. Bitmap originals are never recycled here.
                if(originalBitmap instanceof NativeBitmap && autoRecycleBitmap){
                    NativeBitmap nativeBitmap = (NativeBitmap) originalBitmap;
                    nativeBitmap.recycle();
                }
            }
        }, tmpManager[0].getPrivateContext());

        MTIKLog.i(TAG, "ProcessEffect: " + (System.currentTimeMillis() - time) + " ms.");

        // Returns the single collected result, or null when the manager produced none.
        if (futureResultList.size() > 0) {
            return futureResultList.get(0);
        }else{
            return null;
        }
    }

    /**
     * 核心api：使用Manager方式处理单张图像加效果
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    @Deprecated
    public static <T> T processEffect(Context mContext,
                                      T originalBitmap,
                                      boolean autoRecycleBitmap,
                                      List<MTIKFilterInfoEditor> filterEditor,
                                      MTIKComplete.onFESharedProcess onSharedProcess,
                                      MTIKManager manager,
                                      boolean resetSrcImage){
        // Same flow as the eight-argument overload, minus capability types.
        if(filterEditor == null || filterEditor.isEmpty()){
            return originalBitmap;
        }

        if((originalBitmap == null)
                && (manager == null || !manager.initJudge() || manager.getFilterChain().getFilterChainSize() > 0 || resetSrcImage)){
            return null;
        }

        if(originalBitmap != null && !(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processEffect: params error.");
            return originalBitmap;
        }

        long time = System.currentTimeMillis();

        ArrayList<T> futureResultList = new ArrayList<>();
        MTIKManager[] tmpManager = new MTIKManager[]{manager};

        // Here a manager is also dropped when it fails initJudge, so an uninitialized caller
        // manager leads to a temporary one.
        if (tmpManager[0] == null || !tmpManager[0].initJudge()
                || tmpManager[0].getFilterChain().getFilterChainSize() > 0) {
            tmpManager[0] = null;
        }

        if(tmpManager[0] == null){
            tmpManager[0] = new MTIKManager(mContext);
            resetSrcImage = true;
        }

        if(resetSrcImage){
            if(originalBitmap instanceof Bitmap){
                tmpManager[0].setSrcImage((Bitmap) originalBitmap, false);
            }else{
                tmpManager[0].setSrcImage((NativeBitmap) originalBitmap, false, false);
            }
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(onSharedProcess != null){
                    onSharedProcess.complete(tmpManager[0], mContext);
                }
                for (MTIKFilterInfoEditor editor : filterEditor) {
                    tmpManager[0].getFilterChain().addFilter(editor.mFilter, false);
                    editor.apply(tmpManager[0]);
                    editor.applyBase();
                    editor.dispose();
                }
                tmpManager[0].processEffect();
                if(originalBitmap instanceof Bitmap){
                    Bitmap result = tmpManager[0].getResultBitmap();
                    if (null != result) {
                        futureResultList.add((T)result);
                    }
                }else{
                    NativeBitmap result = tmpManager[0].getResultNativeBitmap();
                    if (null != result) {
                        futureResultList.add((T)result);
                    }
                }
                tmpManager[0].getFilterChain().removeFilter(-1, false);

                if(tmpManager[0] != manager){
                    tmpManager[0].uninitialized();
                }

                if(originalBitmap instanceof NativeBitmap && autoRecycleBitmap){
                    NativeBitmap nativeBitmap = (NativeBitmap) originalBitmap;
                    nativeBitmap.recycle();
                }
            }
        }, tmpManager[0].getPrivateContext());

        MTIKLog.i(TAG, "ProcessEffect: " + (System.currentTimeMillis() - time) + " ms.");

        if (futureResultList.size() > 0) {
            return futureResultList.get(0);
        }else{
            return null;
        }
    }

    /**
     * 只有拼图可用
     */
    public static <T> T processEffectForFrame(Context mContext,
                                              T originalBitmap,
                                              boolean autoRecycleBitmap,
                                              List<MTIKFilterInfoEditor> filterEditor,
                                              MTIKComplete.onFESharedProcess onSharedProcess,
                                              MTIKManager manager,
                                              boolean resetSrcImage){
        if(filterEditor == null || filterEditor.size() <= 0){
            return originalBitmap;
        }

        // Same null rule as processEffect, but this overload logs the failure.
        if((originalBitmap == null)
                && (manager == null || !manager.initJudge() || manager.getFilterChain().getFilterChainSize() > 0 || resetSrcImage)){
            MTIKLog.e(TAG, "processEffectForFrame: params error.");
            return null;
        }

        if(originalBitmap != null && !(originalBitmap instanceof  Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processEffectForFrame: params error.");
            return originalBitmap;
        }

        long time = System.currentTimeMillis();

        ArrayList<T> futureResultList = new ArrayList<>();

        MTIKManager[] tmpManager = new MTIKManager[]{manager};

        if (tmpManager[0] != null) {
            if (tmpManager[0].getFilterChain().getFilterChainSize() > 0){
                tmpManager[0] = null;
            }
        }

        if(tmpManager[0] == null){
            tmpManager[0] = new MTIKManager(mContext);
            resetSrcImage = true;
        }

        if(resetSrcImage){
            if(originalBitmap instanceof Bitmap){
                tmpManager[0].setSrcImage((Bitmap) originalBitmap, false);
            }else{
                tmpManager[0].setSrcImage((NativeBitmap) originalBitmap, false, false);
            }
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(onSharedProcess != null){
                    onSharedProcess.complete(tmpManager[0], mContext);
                }
                for (MTIKFilterInfoEditor editor : filterEditor) {
                    tmpManager[0].getFilterChain().addFilter(editor.mFilter, false);
                    editor.apply(tmpManager[0]);
                    editor.applyBase();
                    editor.dispose();
                }
                tmpManager[0].processEffect();
                // The result is read from the first filter in the chain, cast to MTIKPuzzleFilter,
                // rather than from the manager. A chain whose first filter has another type makes
                // this cast throw ClassCastException, which is why only puzzle editors fit here.
                MTIKPuzzleFilter puzzleFilter = (MTIKPuzzleFilter) tmpManager[0].getFilterChain().getAllFilters().get(0);
                if(originalBitmap instanceof Bitmap){
                    Bitmap result = puzzleFilter.getResultBitmap();
                    if (null != result) {
                        futureResultList.add((T)result);
                    }
                }else{
                    NativeBitmap result = puzzleFilter.getResultNativeBitmap();
                    if (null != result) {
                        futureResultList.add((T)result);
                    }
                }
                tmpManager[0].getFilterChain().removeFilter(-1, false);

                if(tmpManager[0] != manager){
                    tmpManager[0].uninitialized();
                }

                if(originalBitmap instanceof NativeBitmap && autoRecycleBitmap){
                    NativeBitmap nativeBitmap = (NativeBitmap) originalBitmap;
                    nativeBitmap.recycle();
                }

                // After cleanup, a non-null caller manager gets the framed image as its new
                // source, even when a temporary manager did the work. The NativeBitmap form passes
                // true as its third argument, unlike the source set above.
                if(futureResultList.size() > 0 && manager != null){
                    if(futureResultList.get(0) instanceof Bitmap){
                        manager.setSrcImage((Bitmap) futureResultList.get(0), false);
                    }else{
                        manager.setSrcImage((NativeBitmap) futureResultList.get(0), false, true);
                    }
                }
            }
        }, tmpManager[0].getPrivateContext());

        MTIKLog.i(TAG, "processEffectForFrame: " + (System.currentTimeMillis() - time) + " ms.");

        if (futureResultList.size() > 0) {
            return futureResultList.get(0);
        }else{
            // Logs before returning null when the puzzle filter produced no image.
            MTIKLog.e(TAG, "processEffectForFrame: get result error.");
            return null;
        }
    }

    // ################################# 魔法笔 #################################
    /**
     * 本函数内部封装处理线程，【同步阻塞】调用，比较耗时，外部请在子线程调用本函数，在UI线程运行本函数会卡住
     */
    public static <T> T processAiMagicBeautifyEffect(Context mContext,
                                                     T originalBitmap,
                                                     boolean autoRecycleBitmap,
                                                     Bitmap effectImage,
                                                     MTIKManager shareManager,
                                                     boolean resetSrcImage){
        // Rejects a null image unless an initialized shareManager is to be used without reset.
        if(originalBitmap == null
                && (shareManager == null || !shareManager.initJudge() || resetSrcImage)){
            MTIKLog.e(TAG, "originalBitmap is null");
            return null;
        }

        if(!(originalBitmap instanceof Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processAiMagicBeautifyEffect: originalBitmap error.");
            return originalBitmap;
        }

        if((originalBitmap == null)
                && (shareManager == null || !shareManager.initJudge() || shareManager.getFilterChain().getFilterChainSize() > 0 || resetSrcImage)){
            return null;
        }

        if(originalBitmap != null && !(originalBitmap instanceof Bitmap) && !(originalBitmap instanceof NativeBitmap)){
            MTIKLog.e(TAG, "processEffect: params error.");
            return originalBitmap;
        }

        long time = System.currentTimeMillis();

        ArrayList<T> futureResultList = new ArrayList<>();
        MTIKManager[] tmpManager = new MTIKManager[]{shareManager};

        // shareManager is swapped for a temporary one only when its chain holds filters.
        if (shareManager != null && shareManager.getFilterChain().getFilterChainSize() > 0) {
            tmpManager[0] = null;
        }

        if(tmpManager[0] == null){
            tmpManager[0] = new MTIKManager(mContext);
            // The temporary manager needs a source, so reset is forced for it.
            resetSrcImage = true;
        }

        if(resetSrcImage){
            if(originalBitmap instanceof Bitmap){
                tmpManager[0].setSrcImage((Bitmap) originalBitmap, false);
            }else{
                tmpManager[0].setSrcImage((NativeBitmap) originalBitmap, false, false);
            }
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A new MTIKMagicPenFilter does the work against the chosen manager using
                // effectImage. The result is then read from the manager, not from the filter.
                new MTIKMagicPenFilter().processAiMagicBeautifyEffect(effectImage, tmpManager[0]);
                if(originalBitmap instanceof Bitmap){
                    Bitmap result = tmpManager[0].getResultBitmap();
                    if (null != result) {
                        futureResultList.add((T)result);
                    }
                }else{
                    NativeBitmap result = tmpManager[0].getResultNativeBitmap();
                    if (null != result) {
                        futureResultList.add((T)result);
                    }
                }
                tmpManager[0].getFilterChain().removeFilter(-1, false);

                // Releases only a temporary manager.
                if(tmpManager[0] != shareManager){
                    tmpManager[0].uninitialized();
                }

                // Recycles a NativeBitmap original only when asked, after the result has been
                // read.
                if(originalBitmap instanceof NativeBitmap && autoRecycleBitmap){
                    NativeBitmap nativeBitmap = (NativeBitmap) originalBitmap;
                    nativeBitmap.recycle();
                }
            }
        }, tmpManager[0].getPrivateContext());

        MTIKLog.i(TAG, "ProcessEffect: " + (System.currentTimeMillis() - time) + " ms.");

        if (futureResultList.size() > 0) {
            return futureResultList.get(0);
        }else{
            return null;
        }
    }

    /**
     * 返回列表：第0项为魔法笔效果图，第1项为处理后的结果图
     */
    public static <T> ArrayList<T> processAutoMagicPenEffect(Context context, T originalBitmap, boolean autoRecycleBitmap, MTIKAutoMagicPenModel modelData, String configPath, MTIKAutoMagicPenResourceData configData, float scale, android.util.Size size, float rectLeft, float rectRight, float rectTop, float rectBottom, String defaultTextStyleConfigPath, MTIKManager shareManager, boolean isShareImgUtilsNeedCore) {
        // Pre-filled with two nulls so that set(0) and set(1) work, and every return, early ones
        // included, yields a two-item list.
        ArrayList<T> opts = new ArrayList();
        opts.add(null);
        opts.add(null);
        // A null image without a usable shareManager, or with a reset requested, leaves both slots
        // null.
        if (originalBitmap == null && (shareManager == null || !shareManager.initJudge() || isShareImgUtilsNeedCore)) {
            MTIKLog.e("MTIKStaticEffect", "originalBitmap is null");
            return opts;
        } else if (!(originalBitmap instanceof Bitmap) && !(originalBitmap instanceof NativeBitmap)) {
            MTIKLog.e("MTIKStaticEffect", "ProcessAutoMagicPenEffect: originalBitmap error.");
            opts.set(1, originalBitmap);
            return opts;
        } else if (!(originalBitmap instanceof Bitmap) && !(originalBitmap instanceof NativeBitmap)) {
            MTIKLog.e("MTIKStaticEffect", "ProcessAutoMagicPenEffect: originalBitmap error.");
            opts.set(1, originalBitmap);
            return opts;
        } else if (originalBitmap != null || shareManager != null && shareManager.initJudge() && shareManager.getFilterChain().getFilterChainSize() <= 0 && !isShareImgUtilsNeedCore) {
            if (originalBitmap != null && !(originalBitmap instanceof Bitmap) && !(originalBitmap instanceof NativeBitmap)) {
                MTIKLog.e("MTIKStaticEffect", "processEffect: params error.");
                opts.set(1, originalBitmap);
                return opts;
            } else {
                // Same manager choice as processEffect: a busy shareManager is replaced by a
                // temporary one, and reset is forced for it.
                MTIKManager[] outPutManager = new MTIKManager[]{shareManager};
                if (shareManager != null && shareManager.getFilterChain().getFilterChainSize() > 0) {
                    outPutManager[0] = null;
                }

                if (outPutManager[0] == null) {
                    outPutManager[0] = new MTIKManager(context);
                    isShareImgUtilsNeedCore = true;
                }

                if (isShareImgUtilsNeedCore) {
                    if (originalBitmap instanceof Bitmap) {
                        outPutManager[0].setSrcImage((Bitmap)originalBitmap, false);
                    } else {
                        outPutManager[0].setSrcImage((NativeBitmap)originalBitmap, false, false);
                    }
                }

                // The filter gets the default text style and joins the chain before runSync,
                // outside the manager's private context.
                MTIKFilterChain chain = outPutManager[0].getFilterChain();
                MTIKMagicPenFilter filter = new MTIKMagicPenFilter();
                filter.setDefaultTextStyleConfigPath(defaultTextStyleConfigPath);
                chain.addFilter(filter, false);
                MTIKFunc.runSync(new MTIKRunnable() {
                    public void run() {
                        // Mode entry, density, the static view size and rect, and the static flag
                        // are all set before any model or material is loaded.
                        filter.enterAutoMagicPenMode();
                        filter.setDensity(scale);
                        filter.setStaticEffectViewSize(size, rectLeft, rectRight, rectTop, rectBottom);
                        filter.setIsStaticAutoMagicPenEffect(true);
                        if (modelData != null) {
                            // When model data is given, it takes priority, and configPath and
                            // configData are ignored.
                            filter.setAutoMagicPenModelData(modelData, true, MTIKOutTouchType.MTIKOutTouchTypeUp, false, null);
                        } else {
                            // Without model data, both a non-empty configPath and configData are
                            // required. Otherwise the runnable returns early, both slots stay
                            // null, and the cleanup after runSync still runs.
                            if (configPath == null || configPath.isEmpty() || configData == null) {
                                MTIKLog.e("MTIKStaticEffect", "set configData is null.");
                                return;
                            }

                            // Material load, resource set, then apply with a null argument; all
                            // three come before the result reads below.
                            filter.loadAutoMagicPenMaterial(configPath);
                            filter.setAutoMagicPenResource(configData);
                            filter.applyAutoMagicPenEffect(null);
                        }

                        if (originalBitmap instanceof Bitmap) {
                            // Slot 0 is filled only from inside this completion callback. Slot 1
                            // comes from the manager's own result right after.
                            filter.getAutoMagicPenEffect(new MTIKComplete.completeWithBitmap() {
                                public void complete(Bitmap bitmap) {
                                    opts.set(0, (T) bitmap);
                                }
                            }, null);
                            Bitmap processedResult = outPutManager[0].getResultBitmap();
                            if (null != processedResult) {
                                opts.set(1, (T)processedResult);
                            }
                        } else {
                            // NativeBitmap counterpart of the Bitmap branch, chosen for any
                            // non-Bitmap original, including null on a reused shareManager.
                            filter.getAutoMagicPenEffectNativeBitmap(new MTIKComplete.completeWithNativeBitmap() {
                                public void complete(NativeBitmap bitmap) {
                                    opts.set(0, (T) bitmap);
                                }
                            }, null);
                            NativeBitmap processedResult = outPutManager[0].getResultNativeBitmap();
                            if (null != processedResult) {
                                opts.set(1, (T)processedResult);
                            }
                        }

                        // Leaves auto magic pen mode after both results have been read.
                        filter.exitAutoMagicPenMode();
                    }
                }, outPutManager[0].getPrivateContext());
                // Filter removal and release happen after runSync returns, outside the manager's
                // private context. processEffect, by contrast, does both inside it.
                outPutManager[0].getFilterChain().removeFilter(-1L, false);
                if (outPutManager[0] != shareManager) {
                    outPutManager[0].uninitialized();
                }

                // autoRecycleBitmap affects only NativeBitmap originals, recycled after all work
                // is done.
                if (originalBitmap instanceof NativeBitmap && autoRecycleBitmap) {
                    ((NativeBitmap)originalBitmap).recycle();
                }

                return opts;
            }
        } else {
            // Reached for a null image with an initialized shareManager whose chain already holds
            // filters; both slots stay null.
            return opts;
        }
    }
}
