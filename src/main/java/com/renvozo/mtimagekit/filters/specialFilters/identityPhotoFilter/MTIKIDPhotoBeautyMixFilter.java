// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.identityPhotoFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

/**
 * Filter whose settings reach the engine only through its native handle: setEffectImagePath is
 * queued with runAsync on the manager's context, while setEffectMixValue goes through runSync.
 */
@Keep
public class MTIKIDPhotoBeautyMixFilter extends MTIKFilter {

    /**
     * Tag for the error that initJudge logs.
     */
    private static final String TAG = "MTIKIDPhotoBeautyMixFilter";

    public MTIKIDPhotoBeautyMixFilter() {
        // The handle from nCreate is stored in mNativeInstance; nCreate as shown returns 0.
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a handle that already exists by passing it to the superclass instead of creating one.
     */
    public MTIKIDPhotoBeautyMixFilter(long nativeHandle) {
        super(nativeHandle);
    }

    // region 本地接口 Native

    private long nCreate() { return 0; }

    private MTIKIDPhotoBeautyMixModel nFilterToModel(long handle) { return null; }

    private boolean nSetEffectImagePath(long handle, String imagePath) { return false; }
    private void nSetEffectMixValue(long handle, float mixAlpha) { }

    // endregion

    private boolean initJudge(){
        // Reading the field into a local means the null check and the initJudge call use the same
        // manager reference.
        MTIKManager manager = mManager;
        if (manager != null && manager.initJudge()) return true;
        MTIKLog.e(TAG, "mManager not init.");
        return false;
    }

    @Override
    public MTIKFilterDataModel filterToModel(){
        // Returns whatever nFilterToModel gives for the current handle; as shown that is null.
        return nFilterToModel(nativeHandle());
    }

    public void setEffectImagePath(String imagePath){
        // The runnable runs later on the manager's context, so initJudge is checked when it runs,
        // not when the setter is called.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // If the manager is not ready, the path is dropped and only the log line is left.
                if (!initJudge()) return;
                nSetEffectImagePath(nativeHandle(), imagePath);
            }
        }, getManagerContext());
    }

    public void setEffectMixValue(float mixAlpha){
        // Unlike the path setter, this is given no manager context.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) return;
                nSetEffectMixValue(nativeHandle(), mixAlpha);
            }
        });
    }

}
