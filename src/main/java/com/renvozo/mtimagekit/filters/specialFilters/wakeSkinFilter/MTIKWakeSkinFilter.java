// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKCacheImageData;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKWakeSkinModel;
import com.renvozo.mtimagekit.config.MTIKCommonConfig;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;

/**
 * Skin filter that keeps a handle from nCreate and passes it to the n-prefixed methods. Short
 * reads and writes go through MTIKFunc.runSync or runAsync on the manager context, while the
 * longer request methods run on an MTExecutors worker.
 */
public class MTIKWakeSkinFilter extends MTIKFilter {

    /**
     * Held on the worker thread for the whole body dodge-burn request, so two requests never reach
     * nBodyDodgeBurnRequest at the same time.
     */
    private Object lock = new Object();

    /**
     * skinType is stored as a plain int and compared against these ordinals, so moving or
     * inserting a constant changes what every stored value means.
     */
    public enum MTIKWakeSkinType {
        OrignSkin,
        CreamSkin,
        WaterySkin,         // 水嫩
        MatteSkin,          // 哑光
        DiamondSkin,        // 钻石肤质
        Distinct,
        Custom,
        CommonAigc,
        Num
    }

    // 是否在请求中
    private volatile boolean isRequest = false;

    /**
     * Creates a fresh handle through nCreate; with the methods shown here that handle is 0.
     */
    public MTIKWakeSkinFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a handle created elsewhere instead of creating a new one.
     */
    public MTIKWakeSkinFilter(long instance) {
        super(instance);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Loading the plist is queued asynchronously with no listener, so it may not have finished
        // when initialize returns.
        setBeautyPlist(MTIKCommonConfig.plistPathWakeSkin, null);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Returns whatever nFilterToModel builds from the handle; with the method shown here that
        // is null.
        return nFilterToModel(nativeHandle());
    }

    @Override
    public void setFilterData(MTIKFilterDataModel model) {
        super.setFilterData(model);
        // The cast requires an MTIKWakeSkinModel; any other model type throws ClassCastException
        // after super.setFilterData has already run.
        nSetFilterData(nativeHandle(), (MTIKWakeSkinModel) model);
    }

    @Override
    public boolean hasDoEffect() {
        // A one-element array lets the anonymous runnable store its result; because runSync waits
        // for the runnable, the value is set by the time it is returned.
        final boolean[] hasDoEffect = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasDoEffect[0] = nHasDoEffect(nativeHandle());
            }
        }, getManagerContext());
        return hasDoEffect[0];
    }

    public void render(MTIKWakeSkinModel model, OnCompleteListener completeListener) {
        // Rendering happens later on the manager context; the listener, if given, is called only
        // after nRender has returned.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRender(nativeHandle(), model);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public void setIsVip(boolean isVip) {
        // Runs on the caller's thread, unlike the setters here that go through the manager
        // context.
        nSetIsVip(nativeHandle(), isVip);
    }

    public void setMaxValue(float hightLightMax, float skinColorMax, float liti) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxValue(nativeHandle(), hightLightMax, skinColorMax, liti);
            }
        }, getManagerContext());
    }

    /**
     * Both the plist load and the optional callback run on the manager context; a null listener is
     * allowed.
     */
    public void setBeautyPlist(final String plistPath, final OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBeautyPlist(nativeHandle(), plistPath);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    @Override
    public void setCacaheData(MTIKCacheImageData dataInfo) {

        // Runs synchronously, so all bitmaps have been handed over when the method returns;
        // dataInfo and its map must be non-null.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Each key maps to a pair of flags: bodyDodge to (true, false), hairRemove to
                // (false, true) and bothEffect to (true, true). Any other key is ignored.
                if (dataInfo.imageMap.containsKey("bodyDodge")) {
                    Bitmap image = dataInfo.imageMap.get("bodyDodge");
                    nSetBodyEffectCacheImage(nativeHandle(), true, false, image);
                }

                if (dataInfo.imageMap.containsKey("hairRemove")) {
                    Bitmap image = dataInfo.imageMap.get("hairRemove");
                    nSetBodyEffectCacheImage(nativeHandle(), false, true,  image);
                }

                if (dataInfo.imageMap.containsKey("bothEffect")) {
                    Bitmap image = dataInfo.imageMap.get("bothEffect");
                    nSetBodyEffectCacheImage(nativeHandle(), true, true, image);
                }
            }
        }, getManagerContext());
    }

    @Override
    public MTIKCacheImageData getCacaheData() {
        // Returns a new object whose map holds only the combinations that have a bitmap, under the
        // same three keys setCacaheData reads, so the two methods round-trip.
        final MTIKCacheImageData[] imageDataArray = {null};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                imageDataArray[0] = new MTIKCacheImageData();

                // 身体闪光
                Bitmap image = nGetBodyEffectCacheImage(nativeHandle(), true, false);
                if(image != null){
                    imageDataArray[0].imageMap.put("bodyDodge", image);
                }

                // 去毛
                image = nGetBodyEffectCacheImage(nativeHandle(), false, true);
                if(image != null){
                    imageDataArray[0].imageMap.put("hairRemove", image);
                }

                // 身体闪光 + 去毛
                image = nGetBodyEffectCacheImage(nativeHandle(), true, true);
                if (image != null) {
                    imageDataArray[0].imageMap.put("bothEffect", image);
                }
            }
        }, getManagerContext());

        return imageDataArray[0];
    }

    /**
     * Answers synchronously on the manager context whether a result for this key is already
     * cached.
     */
    public boolean hasBeautyGlowAigcCache(final String key) {
        final boolean[] hasChache = {false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasChache[0] = nHasBeautyGlowAigcCache(nativeHandle(), key);
            }
        }, getManagerContext());

        return hasChache[0];
    }

    /**
     * The flag pair picks the same combination that the body effect cache getters and setters use.
     */
    public boolean hasBodyEffectCache(final boolean enableBodyGlow, final boolean enableHairRemove) {
        final boolean[] hasChache = {false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasChache[0] = nHasBodyEffectCache(nativeHandle(), enableBodyGlow, enableHairRemove);
            }
        }, getManagerContext());

        return hasChache[0];
    }

    public void bodyDodgeBurnRequest(MTIKComplete.completeWithInt completeWithInt) {
        // Only one request may be in progress: a second call made while isRequest is set returns
        // at once and its callback is never called.
        synchronized (this) {
            if (isRequest) {
                return;
            }
            isRequest = true;
        }

        boolean[] hasChache = {false};
        // The cache is checked on the caller's thread through runSync, so the worker below sees a
        // result that is already settled.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasChache[0] = nCheckBodyDodgeBurnCache(nativeHandle());
            }
        }, getManagerContext());

        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                // On a cache hit the request is skipped and the callback gets 0; the interrupt
                // flag is left untouched on this path.
                if (hasChache[0]) {
                    isRequest = false;
                    if(completeWithInt != null) {
                        completeWithInt.complete(0);
                    }
                    return;
                }
                // The parameter value from nBodyDodgeBurnParam is passed straight to
                // nBodyDodgeBurnRequest; with the methods shown, both calls give 0.
                long param = nBodyDodgeBurnParam(nativeHandle());
                int ret = nBodyDodgeBurnRequest(nativeHandle(), param);
                // The flag is cleared before the callback runs, so a callback may start a new
                // request straight away.
                isRequest = false;

                if(completeWithInt != null) {
                    completeWithInt.complete(ret);
                }

                // Clears any interrupt set during this request so that it does not cancel the next
                // one.
                nSetInterrupt(nativeHandle(), false);
            }
        });
    }

    public void applyBodyAigcEffectRequest(ArrayList<MTIKWakeSkinFilterParam.MTIKWakeSkinBodyEffectType> effectList, MTIKComplete.completeWithIntAndString completeWithIntAndString) {
        // Runs on a worker thread; the callback gets the integer result and an empty string, and
        // is not called on the manager context.
        MTExecutors.executeWork(() -> {
            int ret = nApplyBodyAigcEffectRequest(nativeHandle(), effectList);

            // The interrupt flag is reset before the callback, so a request that the callback
            // starts begins uninterrupted.
            nSetInterrupt(nativeHandle(), false);
            if(completeWithIntAndString != null) {
                completeWithIntAndString.complete(ret, "");
            }
        });
    }

    public void applyBeautyGlowAigcRequest(String materialPath, MTIKComplete.completeWithIntAndString completeWithIntAndString) {
        MTExecutors.executeWork(() -> {
            int ret = nApplyBeautyGlowAigcRequest(nativeHandle(), materialPath);
            if(completeWithIntAndString != null) {
                completeWithIntAndString.complete(ret, "");
            }
        });
    }

    public void applyHairRemoveRequest(MTIKComplete.completeWithIntAndString completeWithIntAndString) {
        MTExecutors.executeWork(() -> {
            int ret = nApplyHairRemoveRequest(nativeHandle());

            nSetInterrupt(nativeHandle(), false);
            if(completeWithIntAndString != null) {
                completeWithIntAndString.complete(ret, "");
            }
        });
    }

    public void interruptAigcRequest() {
        // Called directly rather than through the manager context, so the flag can be set while a
        // worker is still inside a request.
        nSetInterrupt(nativeHandle(), true);
    }

    public static Bitmap processAiEliminateEffect(Bitmap src, MTIKFaceResult faceResult, int type) {
        // faceResult must be non-null because its native instance is read; the result is whatever
        // nProcessAiEliminateEffect returns, which is null with the method shown.
        Bitmap dst = nProcessAiEliminateEffect(src, faceResult.getMTIKCppImpl().getNativeInstance(), type);

        return dst;
    }



    //region Native
    private long nCreate() { return 0; }

    private void nSetMaxValue(long handle, float hightLightMax, float skinColorMax, float liti) { }

    private void nRender(long handle, MTIKWakeSkinModel model) { }

    private void nSetIsVip(long handle, boolean isVip) { }

    private void nSetFilterData(long handle, MTIKWakeSkinModel model) { }

    private MTIKWakeSkinModel nFilterToModel(long instance) { return null; }

    private void nSetBeautyPlist(long handle, String plistString) { }

    private void nSetCacheImage(long handle, Bitmap img) { }

    private Bitmap nGetCacheImage(long handle) { return null; }

    private Bitmap nGetSrcImage(long handle) { return null; }

    /**
     * The two flags select which cached body effect combination is read or written, matching the
     * key mapping in setCacaheData and getCacaheData.
     */
    private void nSetBodyEffectCacheImage(long handle, boolean bodyDodge, boolean hairRemove, Bitmap bitmap) { }

    private Bitmap nGetBodyEffectCacheImage(long handle, boolean bodyDodge, boolean hairRemove) { return null; }

    private boolean nHasBeautyGlowAigcCache(long handle, String key) { return false; }

    private boolean nHasBodyEffectCache(long handle, boolean bodyGlow, boolean hairRemove) { return false; }

    private static Bitmap nProcessAiEliminateEffect(Bitmap src, long faceResultInstance, int index) { return null; }

    private int nApplyBeautyGlowAigcRequest(long handle, String path) { return 0; }

    private int nApplyBodyAigcEffectRequest(long handle, ArrayList<MTIKWakeSkinFilterParam.MTIKWakeSkinBodyEffectType> enableEffect) { return 0; }

    private int nApplyHairRemoveRequest(long handle) { return 0; }

    private void nSetInterrupt(long handle, boolean isInterrupt) { }

    private void nSetBodyDodgeBurnImage(long handle, Bitmap image) { }

    // 体闪AIGC工作流相关
    private long nBodyDodgeBurnParam(long handle) { return 0; }

    /**
     * Takes the value returned by nBodyDodgeBurnParam; the returned int is passed unchanged to the
     * caller's callback.
     */
    private int nBodyDodgeBurnRequest(long handle, long param) { return 0; }

    /**
     * Read before each body dodge-burn request; a true result skips the request and reports 0.
     */
    private boolean nCheckBodyDodgeBurnCache(long handle) { return false; }
    //endregion


}
