// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.business.formula.bean.MTIKRealTimeParamTableModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.JNIConfig;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKFilterConfig;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKRealTimeDependRequire;

import java.util.HashMap;
import java.util.List;

/**
 * Wraps a realtime filter engine instance behind a Java API, where each public method forwards to
 * a matching private n-prefixed call that takes the instance handle from nativeHandle(). Setters
 * and plist loaders are queued with MTIKFunc.runAsync on the manager context. Most getters use
 * MTIKFunc.runSync and pass their result out through a one-element array, but a few call the
 * engine directly on the caller's thread. Static helpers query a config path without any instance
 * and turn the raw answers (int arrays, string maps, nullable arrays) into
 * MTIKRealTimeDependRequire, MTIKFilterConfig or non-null arrays. The MCP flag and the three
 * bundle path fields are Java-side state that queued tasks write and read, so the order in which
 * loadConfigPlist, setMteeBundlePath and loadArPlist are queued decides what each task sees.
 */
public class MTIKRealtimeFilter extends MTIKFilter {
    /**
     * Written only by the queued loadConfigPlist tasks and read by the loadArPlist task.
     * setMcpFilterFlag changes the engine flag but not this field.
     */
    public boolean MTIKMteeisMcp = false;
    /**
     * The three bundle path fields hold defaults until a setMteeBundlePath task overwrites them.
     * Both loadConfigPlist overloads send the current values back to the engine each time they
     * run.
     */
    public String MTIKMteeArBundlePath = "ARKernelBuiltin";
    public String MTIKMteeBeautyBundlePath = "MTEffectCore.bundle";
    public String MTIKMteeEffectBundlePath = "MTFilterCore.bundle";
    /**
     * Taken from JNIConfig when the object is built and may be null. The plist loaders check it
     * before they read the system 24-hour clock setting.
     */
    private Context context;

    /**
     * Creates a fresh engine instance and stores its handle in the inherited mNativeInstance
     * field.
     */
    public MTIKRealtimeFilter() {
        mNativeInstance = nCreate();
        context = JNIConfig.instance().getContext();
    }

    /**
     * Wraps an instance that already exists, passing its handle to the superclass instead of
     * calling nCreate.
     */
    public MTIKRealtimeFilter(long nativeInstance) {
        super(nativeInstance);
        context = JNIConfig.instance().getContext();
    }

    private void nSetAlpha(long ptr, float alpha) { }

    private void nSetComBeautifyAlpha(long ptr, int index, float alpha) { }

    private void nSetBatchConfig(long ptr, MTIKFilterConfig mtikFilterConfig) { }

    private void nSetNoConfigFilterImage(long ptr, long weakNativeImage) { }

    private void nSetNativeBitmap2MaskImage(long ptr, long nativeBitmap) { }

    private void nSetInterFilterImage(long ptr, Bitmap inBitmap) { }

    private void nSetBitmap2MaskImage(long ptr, Bitmap inBitmap) { }

    private void nSetBeautyCamFilterConfig(long ptr, String inPath) { }

    private void nSetAlphaSmearMask(long ptr, String tempBitmap) { }

    private void nClearAlphaSmearMask(long ptr) { }

    private boolean nHasAlphaSmearMask(long ptr) { return false; }

    private void nSetBeautyCamMakeupConfig(long ptr, String inPath) { }

    private void nSetBeautyCamMakeupAlpha(long ptr, int subType, float alpha) { }

    /**
     * Returns the handle that the no-argument constructor stores, so every later nativeHandle()
     * call depends on this value.
     */
    private long nCreate() { return 0; }

    private void nLoadArPlist(long ptr, String inPlistPath) { }

    private void nLoadConfigPlist(long ptr, String inPlistPath) { }

    private void nLoadMcpConfigPlist(long ptr, String inPlistPath, boolean mcpFilterFlag) { }

    private void nLoadClientConfigPlist(long ptr, String inPlistPath) { }

    private void nLoadBeautyCamConfigPlist(long ptr, String inPlistPath) { }

    private void nSetMteeBundlePath(long ptr, String mArPath, String mBeautyPath, String mEffectPath) { }

    private void nSetLiveCoverEnabled(long ptr, boolean isEnable) { }

    private boolean nIsLiveCoverEnabled(long ptr) { return false; }

    private float nGetAlpha(long ptr) { return 0; }

    private void nSetEnableSpecialEffect(long ptr, boolean flag) { }

    private void nSetEnableArRelfector(long ptr, boolean flag) { }

    private void nSetEnableRCFilter(long ptr, boolean flag) { }

    private void nSetRCARAlpha(long ptr, float alpha) { }

    private void nSetMakeup(long ptr, boolean value) { }

    private void nSetFilterRandomIndex(long ptr, int value) { }

    private void nSetSmartMaskPaths(long ptr, List<String> pathList) { }

    private void nSetPlistID(long ptr, String value) { }

    private void nSet24HourFormat(long ptr, boolean is24HourFormat) { }

    private String nGetPlistID(long nativeInstance) { return null; }

    private void nSetEnableMcpAddTex(long ptr, boolean isEnableMcgAddTex) { }

    private void nSetPreEffectPath(long ptr, String dynamicImagePath) { }

    private Bitmap nGetRealtimeFilterResultImage(long ptr) { return null; }

    private void nSetReflectorSliderValue(long ptr, float value) { }

    private boolean nGetRCFilterHaveFilter(long ptr) { return false; }

    private boolean nGetRCFilterHaveAR(long ptr) { return false; }

    private boolean nGetRCNeedARSlider(long ptr) { return false; }

    private void nUpdateMcpSliderParam(long ptr, float alpha, int sliderType) { }

    private void nSet3DFaceModelPath(long ptr, String filePath) { }

    private Bitmap nGetRealtimeFilterResultImageWithMaxLength(long ptr, int length) { return null; }

    private void nSetPreEffectFBNeedMixByAlpha(long ptr, boolean needMixByAlpha) { }

    private boolean nGetPreEffectFBNeedMixByAlpha(long ptr) { return false; }

    private boolean nGetMcpFilterFlag(long ptr) { return false; }

    private void nSetMcpFilterFlag(long ptr, boolean mcpFilterFlag) { }

    private void nClearSpecialEffectLiveConfig(long ptr) { }

    private void nSetRealtimeCapability(long ptr, boolean disable) { }

    private float nGetBeautyCamMakeupAlpha(long ptr, int index) { return 0; }

    private float nGetComBeautifyAlpha(long ptr, int index) { return 0; }

    private String nGetClientConfigPath(long ptr) { return null; }

    /**
     * The static n-methods read a config file by path alone, so they can run before any instance
     * exists and are called without the MTIKFunc queue.
     */
    static private HashMap<String, String> nParserMTXXFilterConfig(String path, int sliderType) { return null; }

    static private HashMap<String, String> nParserMTXXFilterConfigWithPlist(String path) { return null; }

    /**
     * The answer is expected to be exactly eight ints, one per requirement, read in the order that
     * getDependRequire maps them.
     */
    static private int[] nGetDependRequire(String path) { return null; }

    static private MTIKRealTimeParamTableModel[] nGetParamTables(String path, int sliderType) { return null; }

    static private float nGetConfigDefaultAlpha(String path, int sliderType) { return 0; }

    private MTIKFilterConfig nGetBatchConfig(long nativeInstance) { return null; }

    private MTIKRealTimeParamTableModel[] nGetCurrentParamTable(long nativeInstance) { return null; }

    private static int nCheckConfigPlist(String plistPath) { return 0; }

    /**
     * Turns the dependency int array for a config path into named boolean flags, with a nonzero
     * entry meaning the requirement is set.
     */
    public static MTIKRealTimeDependRequire getDependRequire(String path) {
        MTIKRealTimeDependRequire result = new MTIKRealTimeDependRequire();
        int[] mRequireArray = nGetDependRequire(path);
        // Any other length, or null, leaves the result exactly as constructed, so a malformed
        // answer never sets a flag.
        if (mRequireArray != null && mRequireArray.length == 8) {
            // Example: {1,0,0,0,0,1,0,0} sets only requireSkyMask and requireFaceData, and every
            // other flag keeps its constructed value.
            result.requireSkyMask = mRequireArray[0] != 0;
            result.requireBodyMask = mRequireArray[1] != 0;
            result.requireHeadMask = mRequireArray[2] != 0;
            result.requireFaceDL3DData = mRequireArray[3] != 0;
            result.requireBodyAdditionJoint = mRequireArray[4] != 0;
            result.requireFaceData = mRequireArray[5] != 0;
            result.requireHairMask = mRequireArray[6] != 0;
            result.requireSkinMask = mRequireArray[7] != 0;
        }
        return result;
    }

    /**
     * Uses slider type 0, so it returns the same value as getConfigDefaultAlpha(path, 0).
     */
    public static float getConfigDefaultAlpha(String path) {
        return nGetConfigDefaultAlpha(path, 0);
    }

    public static float getConfigDefaultAlpha(String path, int sliderType) {
        return nGetConfigDefaultAlpha(path, sliderType);
    }

    /**
     * Swaps a null answer for an empty array so callers can loop over the result without a null
     * check.
     */
    public static MTIKRealTimeParamTableModel[] getParamTables(String path, int sliderType) {
        MTIKRealTimeParamTableModel[] outTables = nGetParamTables(path, sliderType);
        if (outTables == null) {
            outTables = new MTIKRealTimeParamTableModel[0];
        }
        return outTables;
    }

    /**
     * Builds a fresh MTIKFilterConfig and copies only two keys from the parsed map. A null map
     * returns the config untouched.
     */
    public static MTIKFilterConfig parserMTXXFilterConfig(String path, int sliderType) {
        MTIKFilterConfig mtikFilterConfig = new MTIKFilterConfig();
        HashMap<String, String> hashMap = nParserMTXXFilterConfig(path, sliderType);
        if (hashMap != null) {
            //ForceAlpha
            String ForceAlpha = hashMap.get("ForceAlpha");
            if (ForceAlpha != null) {
                // Only "true" in any letter case or exactly "1" switches mAlphaEnable off. Values
                // such as "1.0", "0" or "false" leave it as constructed.
                if (ForceAlpha.equalsIgnoreCase("true") ||
                        ForceAlpha.equals("1")) {
                    mtikFilterConfig.mAlphaEnable = false;
                }
            }

            //DefaultAlpha
            String DefaultAlpha = hashMap.get("DefaultAlpha");
            if (DefaultAlpha != null) {
                // Float.parseFloat throws NumberFormatException for a non-numeric value, and "0.8"
                // gives 0.8f.
                mtikFilterConfig.mDefaultAlpha = Float.parseFloat(DefaultAlpha);
            }
        }
        return mtikFilterConfig;
    }

    /**
     * Reads the same two keys with the same rules as parserMTXXFilterConfig, but the parser call
     * takes no slider type.
     */
    public static MTIKFilterConfig parserMTXXFilterConfigWithPlist(String path) {
        MTIKFilterConfig mtikFilterConfig = new MTIKFilterConfig();
        HashMap<String, String> hashMap = nParserMTXXFilterConfigWithPlist(path);
        if (hashMap != null) {
            //ForceAlpha
            String ForceAlpha = hashMap.get("ForceAlpha");
            if (ForceAlpha != null) {
                if (ForceAlpha.equalsIgnoreCase("true") ||
                        ForceAlpha.equals("1")) {
                    mtikFilterConfig.mAlphaEnable = false;
                }
            }

            //DefaultAlpha
            String DefaultAlpha = hashMap.get("DefaultAlpha");
            if (DefaultAlpha != null) {
                mtikFilterConfig.mDefaultAlpha = Float.parseFloat(DefaultAlpha);
            }

        }
        return mtikFilterConfig;
    }

    /**
     * Returns the raw map without interpreting any key, and it can be null.
     */
    public static HashMap<String, String> parserMTXXFilterConfigToMap(String path, int sliderType) {
        return nParserMTXXFilterConfig(path, sliderType);
    }

    /**
     * Runs on the manager context and blocks until the engine answers. The result can be null.
     */
    public MTIKFilterConfig getBatchConfig() {
        // One-element holder, because the anonymous runnable can only capture effectively final
        // locals and must write its result into a shared array.
        final MTIKFilterConfig[] mtikFilterConfig = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                mtikFilterConfig[0] = nGetBatchConfig(nativeHandle());
            }
        }, getManagerContext());
        return mtikFilterConfig[0];
    }

    /**
     * Queued, so a getBatchConfig that runSync places behind this task reads the new config.
     */
    public void setBatchConfig(MTIKFilterConfig mtikFilterConfig) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBatchConfig(nativeHandle(), mtikFilterConfig);
            }
        }, getManagerContext());
    }

    public void setAlphaSmearMask(final String alphaSmearMaskPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAlphaSmearMask(nativeHandle(), alphaSmearMaskPath);
            }
        }, getManagerContext());
    }

    public void clearAlphaSmearMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearAlphaSmearMask(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Calls the engine directly on the caller's thread rather than through MTIKFunc, so it does
     * not wait for a queued set or clear of the smear mask.
     */
    public boolean hasAlphaSmearMask() {
        return nHasAlphaSmearMask(nativeHandle());
    }

    /**
     * Null is sent as "", so the engine call always receives a non-null string.
     */
    public void setBeautyCamFilterConfig(String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (path == null) {
                    nSetBeautyCamFilterConfig(nativeHandle(), "");
                } else {
                    nSetBeautyCamFilterConfig(nativeHandle(), path);
                }
            }
        }, getManagerContext());
    }

    public void setBeautyCamMakeupConfig(String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (path == null) {
                    nSetBeautyCamMakeupConfig(nativeHandle(), "");
                } else {
                    nSetBeautyCamMakeupConfig(nativeHandle(), path);
                }
            }
        }, getManagerContext());
    }

    /**
     * Queues the new alpha first, then decides whether to render. With isNeedRender false, only
     * the value changes.
     */
    public void setBeautyCamMakeupAlpha(int subType, float alpha, MTIKOutTouchType touchType, boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBeautyCamMakeupAlpha(nativeHandle(), subType, alpha);
            }
        }, getManagerContext());

        if (!isNeedRender) {
            return;
        }

        // While queued work is still being processed, renders are skipped for every touch type
        // except Up, so the release of a drag always renders the final value.
        if (MTIKFunc.isProcessingQueueWork() && touchType != MTIKOutTouchType.MTIKOutTouchTypeUp) {
            return;
        }

        processRender(true);
    }

    public void setComBeautifyAlpha(final int index, final float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetComBeautifyAlpha(nativeHandle(), index, alpha);
            }
        }, getManagerContext());
    }

    /**
     * Forwards to the overload that takes the render flag before the touch type.
     */
    @Deprecated
    public void setAlpha(float alpha, MTIKOutTouchType touchType, boolean isNeedRender) {
        setAlpha(alpha, isNeedRender, touchType);
    }

    /**
     * In async mode the value comes through complete, and the return reads the holder right after
     * queuing. In sync mode complete is never called and the read value is returned.
     */
    public float getCurrentAlpha(boolean async, MTIKComplete.completeWithFloat complete){
        // Seeded with 1.0f, which is what async mode returns if the queued task has not yet
        // written its value.
        final float[] alpha = {1.0f};
        if (async) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    alpha[0] = nGetAlpha(nativeHandle());
                    if (complete != null){
                        complete.complete(alpha[0]);
                    }
                }
            }, getManagerContext());
        } else {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    alpha[0] = nGetAlpha(nativeHandle());
                }
            }, getManagerContext());
        }

        // Reliable only on the sync path, because by this point runSync has finished writing
        // alpha[0].
        return alpha[0];
    }

    public void setEnableSpecialEffect(final boolean flag) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableSpecialEffect(nativeHandle(), flag);
            }
        }, getManagerContext());
    }

    public void setEnableArRelfector(final boolean flag) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableArRelfector(nativeHandle(), flag);
            }
        }, getManagerContext());
    }

    public void setEnableRCFilter(final boolean flag) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableRCFilter(nativeHandle(), flag);
            }
        }, getManagerContext());
    }

    /**
     * A zero handle returns before both the queued set and the render, so neither runs.
     */
    public void setRCARAlpha(float alpha, Boolean isNeedRender, MTIKOutTouchType touchType) {
        if (nativeHandle() == 0) { //保证不crash
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRCARAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
        // Called right after queuing rather than inside the task, so the render decision is made
        // on the caller's thread.
        processRenderDependStatus(isNeedRender, touchType);
    }

    public void setMakeup(final boolean value) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMakeup(nativeHandle(), value);
            }
        }, getManagerContext());
    }

    /**
     * The bitmap's null and recycled state is checked when the task runs, not when it is called.
     */
    public void setNoConfigFilterImage(final NativeBitmap inNativeBitmap, final boolean clearSelf) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (inNativeBitmap != null && !inNativeBitmap.isRecycled()) {
                    nSetNoConfigFilterImage(nativeHandle(), inNativeBitmap.nativeInstance());
                    // With clearSelf true the bitmap is recycled after its handle reaches the
                    // engine, so the caller must not use it again. The second isRecycled check
                    // avoids recycling it twice.
                    if (clearSelf && !inNativeBitmap.isRecycled()) {
                        inNativeBitmap.recycle();
                    }
                } else {
                    // A null or already recycled bitmap still makes a call, passing 0 as the image
                    // handle.
                    nSetNoConfigFilterImage(nativeHandle(), 0);
                }
            }
        }, getManagerContext());
    }

    /**
     * Unlike setNoConfigFilterImage, a null bitmap makes no engine call at all, and there is no
     * recycled check before nativeInstance() is read.
     */
    public void setNativeBitmap2MaskImage(final NativeBitmap inNativeBitmap, final boolean clearSelf) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (inNativeBitmap != null) {
                    nSetNativeBitmap2MaskImage(nativeHandle(), inNativeBitmap.nativeInstance());
                    if (clearSelf) {
                        inNativeBitmap.recycle();
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * A null bitmap returns at once without queuing anything, whereas setBitmap2MaskImage queues
     * the call even for null.
     */
    public void setInterFilterImage(final Bitmap tempBitmap) {
        if (tempBitmap == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetInterFilterImage(nativeHandle(), tempBitmap);
            }
        }, getManagerContext());
    }

    public void setBitmap2MaskImage(final Bitmap bitmap) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBitmap2MaskImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    public void setFilterRandomIndex(final int value) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFilterRandomIndex(nativeHandle(), value);
            }
        }, getManagerContext());
    }

    /**
     * The list reference itself is captured, so any changes made to it before the queued task runs
     * reach the engine call.
     */
    public void setSmartMaskPaths(final List<String> pathList) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmartMaskPaths(nativeHandle(), pathList);
            }
        }, getManagerContext());
    }

    public void setLiveCoverEnabled(final boolean enabled) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLiveCoverEnabled(nativeHandle(), enabled);
            }
        }, getManagerContext());
    }

    /**
     * Blocks on the manager context, so any earlier queued setLiveCoverEnabled is applied before
     * the read.
     */
    public boolean isLiveCoverEnabled() {

        boolean[] result = {false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nIsLiveCoverEnabled(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Null is passed as "" so the engine always gets a string.
     */
    public void setPreEffectPath(final String dynamicImagePath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (dynamicImagePath == null) {
                    nSetPreEffectPath(nativeHandle(), "");
                } else {
                    nSetPreEffectPath(nativeHandle(), dynamicImagePath);
                }
            }
        }, getManagerContext());
    }

    public void setReflectorSliderValue(final float value) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetReflectorSliderValue(nativeHandle(), value);
            }
        }, getManagerContext());
    }

    /**
     * Sends the enum's ordinal as the slider type, so reordering the MTIKParamTableSliderType
     * constants changes the value the engine receives.
     */
    public void updateMcpSingleSliderParam(MTIKRealTimeParamTableModel.MTIKRealTimeParamTableSubDataSlider.MTIKParamTableSliderType inputAlphaType, float alpha, boolean isNeedRender, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUpdateMcpSliderParam(nativeHandle(), alpha, inputAlphaType.ordinal());
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, touchType);
    }

    /**
     * Walks every table entry inside one queued task and sends one update per Slider entry, then
     * makes a single render decision for the whole batch.
     */
    public void updateMcpSliderParam(MTIKRealTimeParamTableModel[] paramTables, boolean isNeedRender, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (paramTables != null) {
                    for (int i = 0; i < paramTables.length; i++) {
                        MTIKRealTimeParamTableModel temp = paramTables[i];
                        // Entries of any other type are skipped, and so are Slider entries whose
                        // subData is null.
                        if (temp.type == MTIKRealTimeParamTableModel.MTIKRealTimeParamTableModelType.Slider) {
                            MTIKRealTimeParamTableModel.MTIKRealTimeParamTableSubDataSlider subData = (MTIKRealTimeParamTableModel.MTIKRealTimeParamTableSubDataSlider) temp.subData;
                            if (subData != null) {
                                int typeValue = subData.typeValue;
                                // A negative typeValue falls back to the enum ordinal. For
                                // example, typeValue -1 with a type whose ordinal is 2 sends 2.
                                if (typeValue < 0) {
                                    typeValue = subData.type.ordinal();
                                }
                                nUpdateMcpSliderParam(nativeHandle(), subData.value, typeValue);
                            }
                        }
                    }
                }
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, touchType);
    }

    public void set3DFaceModelPath(final String modelFilePath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (modelFilePath != null) {
                    nSet3DFaceModelPath(nativeHandle(), modelFilePath);
                }
            }
        }, getManagerContext());
    }

    /**
     * Always loads in non-MCP mode, resetting both the Java flag and the engine flag before
     * loading.
     */
    public void loadConfigPlist(String plistPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Set inside the task, so a loadArPlist queued after this call sees false.
                MTIKMteeisMcp = false;
                nSetMcpFilterFlag(nativeHandle(), false);
                // Sends the current bundle path fields back to the engine through the queued
                // setter before the plist path is handed over.
                setMteeBundlePath(MTIKMteeArBundlePath, MTIKMteeBeautyBundlePath, MTIKMteeEffectBundlePath);
                if (plistPath == null) {
                    nLoadConfigPlist(nativeHandle(), "");
                } else {
                    nLoadConfigPlist(nativeHandle(), plistPath);
                }
            }
        }, getManagerContext());
    }

    /**
     * Keeps MTIKMteeisMcp and the engine flag in step with isMcp, then picks the MCP loader or the
     * regular loader.
     */
    public void loadConfigPlist(String PlistPath, boolean isMcp) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMteeisMcp = isMcp;
                nSetMcpFilterFlag(nativeHandle(), isMcp);
                setMteeBundlePath(MTIKMteeArBundlePath, MTIKMteeBeautyBundlePath, MTIKMteeEffectBundlePath);
                // The MCP branch passes isMcp on again, which is always true at this point. Both
                // branches turn a null path into "".
                if (isMcp) {
                    if (PlistPath == null) {
                        nLoadMcpConfigPlist(nativeHandle(), "", isMcp);
                    } else {
                        nLoadMcpConfigPlist(nativeHandle(), PlistPath, isMcp);
                    }
                } else {
                    if (PlistPath == null) {
                        nLoadConfigPlist(nativeHandle(), "");
                    } else {
                        nLoadConfigPlist(nativeHandle(), PlistPath);
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * A null path loads "" and skips the 24-hour update. A real path sends the system clock format
     * first when a context exists.
     */
    public void loadClientConfigPlist(String plistPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (plistPath == null) {
                    nLoadClientConfigPlist(nativeHandle(), "");
                } else {
                    if (context != null) {
                        nSet24HourFormat(nativeHandle(), DateFormat.is24HourFormat(context));
                    }
                    nLoadClientConfigPlist(nativeHandle(), plistPath);
                }
            }
        }, getManagerContext());
    }

    public void loadBeautyCamConfigPlist(String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (path == null) {
                    nLoadBeautyCamConfigPlist(nativeHandle(), "");
                } else {
                    nLoadBeautyCamConfigPlist(nativeHandle(), path);
                }
            }
        }, getManagerContext());
    }

    /**
     * Reads MTIKMteeisMcp when the task runs, so the value written by the last loadConfigPlist
     * task that ran before it decides the branch.
     */
    public void loadArPlist(String arPlistPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null path becomes "" only in non-MCP mode. In MCP mode null goes to
                // nLoadArPlist unchanged, and the 24-hour format is also sent.
                if (arPlistPath == null && !MTIKMteeisMcp) {
                    nLoadArPlist(nativeHandle(), "");
                } else {
                    nLoadArPlist(nativeHandle(), arPlistPath);
                    if (context != null) {
                        nSet24HourFormat(nativeHandle(), DateFormat.is24HourFormat(context));
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * The fields are assigned inside the queued task, so reading them right after this call can
     * still give the old paths.
     */
    public void setMteeBundlePath(final String mArPath, final String mBeautyPath, final String mEffectPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMteeArBundlePath = mArPath;
                MTIKMteeBeautyBundlePath = mBeautyPath;
                MTIKMteeEffectBundlePath = mEffectPath;
                nSetMteeBundlePath(nativeHandle(), MTIKMteeArBundlePath, MTIKMteeBeautyBundlePath, MTIKMteeEffectBundlePath);
            }
        }, getManagerContext());
    }

    /**
     * Changes only the engine flag. MTIKMteeisMcp keeps its value, so loadArPlist branching is not
     * affected.
     */
    public void setMcpFilterFlag(final boolean isMcp) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMcpFilterFlag(nativeHandle(), isMcp);
            }
        }, getManagerContext());
    }

    /**
     * Reads directly on the caller's thread, so a setMcpFilterFlag that is still queued may not be
     * reflected yet.
     */
    public boolean getMcpFilterFlag() {
        return nGetMcpFilterFlag(nativeHandle());
    }

    public void clearSpecialEffectLiveConfig() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearSpecialEffectLiveConfig(nativeHandle());
            }
        }, getManagerContext());
    }

    public void setRealtimeCapability(final boolean capability) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRealtimeCapability(nativeHandle(), capability);
            }
        }, getManagerContext());
    }

    /**
     * Unlike the other setters this one uses runSync, so the engine has the flag by the time the
     * method returns.
     */
    public void setEnableMcpAddTex(final boolean isEnabled) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableMcpAddTex(nativeHandle(), isEnabled);
            }
        }, getManagerContext());
    }

    /**
     * Static and unqueued. The int is returned as the engine gives it.
     */
    public static int checkConfigPlist(String plistPath) {
        return nCheckConfigPlist(plistPath);
    }

    /**
     * Both alpha getters read on the caller's thread without MTIKFunc.
     */
    public float getBeautyCamMakeupAlpha(int index) {
        return nGetBeautyCamMakeupAlpha(nativeHandle(), index);
    }

    public float getComBeautifyAlpha(int index) {
        return nGetComBeautifyAlpha(nativeHandle(), index);
    }


    /**
     * Public queued wrapper with the same name as the private engine call, told apart only by its
     * parameter list.
     */
    public void nSet24HourFormat(boolean is24HourFormat) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSet24HourFormat(nativeHandle(), is24HourFormat);
            }
        }, getManagerContext());
    }

    /**
     * Blocks on the manager context while the path is read.
     */
    public String getClientConfigPath(){

        final String[] result = {""};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                String path = nGetClientConfigPath(nativeHandle());
                // The "" seed is replaced even when the engine returns null, so callers can
                // receive null.
                result[0] = path;
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * Uses the runSync overload without getManagerContext(), and turns a null answer into an empty
     * array.
     */
    public MTIKRealTimeParamTableModel[] getCurrentParamTable() {
        final MTIKRealTimeParamTableModel[][] mtikInfo = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                mtikInfo[0] = nGetCurrentParamTable(nativeHandle());
            }
        });
        if (mtikInfo[0] == null) {
            mtikInfo[0] = new MTIKRealTimeParamTableModel[0];
        }
        return mtikInfo[0];
    }

    /**
     * 获取背后实时滤镜推荐的结果图。
     *
     * @param listener 返回的Bitmap
     */
    public void getRealtimeFilterResultImage(MTIKComplete.completeWithBitmap listener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap resultImage = nGetRealtimeFilterResultImage(nativeHandle());
                // The listener is called from the queued task and can receive a null bitmap.
                // Without a listener the result is dropped.
                if (listener != null) {
                    listener.complete(resultImage);
                }
            }
        }, getManagerContext());
    }

    /**
     * 获取背后实时滤镜推荐的结果图。
     *
     * @param resultImageMaxLength 设置图片长边的限制值
     * @param listener             返回的Bitmap
     */
    public void getRealtimeFilterResultImageWithMaxLength(int resultImageMaxLength, MTIKComplete.completeWithBitmap listener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // resultImageMaxLength goes to the engine unchanged, with no range check on the
                // Java side.
                Bitmap resultImage = nGetRealtimeFilterResultImageWithMaxLength(nativeHandle(), resultImageMaxLength);
                if (listener != null) {
                    listener.complete(resultImage);
                }
            }
        }, getManagerContext());

    }

    /**
     * Queued, while the matching getter reads directly, so a read made right after this call may
     * not see the new value.
     */
    public void setPreEffectFBNeedMixByAlpha(final boolean preEffectFBNeedMixByAlpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPreEffectFBNeedMixByAlpha(nativeHandle(), preEffectFBNeedMixByAlpha);
            }
        }, getManagerContext());
    }

    public boolean getPreEffectFBNeedMixByAlpha() {
        return nGetPreEffectFBNeedMixByAlpha(nativeHandle());
    }

    /**
     * Not queued, so the ID is set on the caller's thread at once, ahead of any pending tasks.
     */
    public void setPlistID(String value) {
        nSetPlistID(nativeHandle(), value);
    }

    public String getPlistID() {
        return nGetPlistID(nativeHandle());
    }

    /**
     * The three RC getters use the runSync overload without the manager context and return false
     * when the engine reports nothing.
     */
    public boolean getRCFilterHaveFilter() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetRCFilterHaveFilter(nativeHandle());
            }
        });
        return result[0];
    }

    public boolean getRCFilterHaveAR() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetRCFilterHaveAR(nativeHandle());
            }
        });
        return result[0];
    }

    public boolean getRCNeedARSlider() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetRCNeedARSlider(nativeHandle());
            }
        });
        return result[0];
    }

}
