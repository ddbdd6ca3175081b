// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.MYXJFaceSculpt;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MYEffect.MTIKMYEffectParam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each public method except nHasDoEffect wraps one native call in an MTIKRunnable and hands it,
 * with getManagerContext(), to MTIKFunc.runSync or runAsync. The runnable reads nativeHandle()
 * only when it runs, so it uses whatever handle is current at that moment.
 */
@Keep
public class MTIKMYXJFaceSculptFilter extends MTIKFilter {
    private final Object lock = new Object();

    /**
     * Kept only in source, so nothing of it reaches the class file; it declares no members, and
     * the NOSE_3D_* values 0 to 3 below are plain int constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Nose3DType {
    }

    /**
     * 无鼻补
     */
    public static final int NOSE_3D_NONE = 0;
    /**
     * 平
     */
    public static final int NOSE_3D_STRAIGHT = 1;
    /**
     * 上翘
     */
    public static final int NOSE_3D_UPTURNED = 2;
    /**
     * 鹰勾
     */
    public static final int NOSE_3D_HUMP = 3;

    /**
     * In these private native entry points, ptr is the nativeHandle() value read inside each
     * runnable; the public callers drop the booleans the nApply* calls return.
     */
    private long nCreate() { return 0; }

    private boolean nApplyEffectPath(long ptr, String effectDirPath) { return false; }

    private boolean nApplyFaceFocusConfig(long ptr, String path) { return false; }

    private boolean nApplyFaceEngravingConfig(long ptr, String engravingPath, String reshapePath) { return false; }

    private boolean nApplyPostureEditConfig(long ptr, String path) { return false; }

    private boolean nApplyMiddleHalfOfFaceConfig(long ptr, String path) { return false; }

    private void nSetEffectValue(long ptr, int effectType, float value, int faceID) { }

    /**
     * Public override of the MTIKFilter method; it returns false, so hasDoEffect reports false.
     */
    @Override
    public boolean nHasDoEffect(long ptr) { return false; }

    private void nSetNose3DType(long ptr, int type) { }

    private void nEnableSingleTouchMove(long ptr, boolean enable) { }

    public MTIKMYXJFaceSculptFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Creates a native instance and stores the handle that nCreate returns in mNativeInstance.
     */
    public MTIKMYXJFaceSculptFilter() {
        mNativeInstance = nCreate();
    }

    @Override
    public boolean hasDoEffect() {
        // An anonymous class can only capture effectively final locals, so the result travels
        // through an AtomicBoolean that starts false; the value read after runSync holds the
        // native answer only if runSync has run the runnable by then.
        AtomicBoolean result = new AtomicBoolean(false);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result.set(nHasDoEffect(nativeHandle()));
            }
        }, getManagerContext());
        return result.get();
    }

    public void applyEffect(final String effectDirPath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffectPath(nativeHandle(), effectDirPath);
            }
        }, getManagerContext());
    }

    public void applyFaceFocusConfig(final String path) {
        // A null or empty path returns here without dispatching anything; applyEffect and
        // applyFaceEngravingConfig have no such check.
        if (path == null || path.length() == 0) {
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyFaceFocusConfig(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * Queued with runAsync, so the type may take effect after this returns; the int is forwarded
     * with no range check against NOSE_3D_NONE to NOSE_3D_HUMP.
     */
    public void setNose3DType(final int type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetNose3DType(nativeHandle(), type);
            }
        }, getManagerContext());
    }

    /**
     * Both paths go to the native call together in one runnable, unchecked.
     */
    public void applyFaceEngravingConfig(final String engravingPath, final String reshapePath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyFaceEngravingConfig(nativeHandle(), engravingPath, reshapePath);
            }
        }, getManagerContext());
    }

    public void applyPostureEditConfig(final String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyPostureEditConfig(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    public void applyMiddleHalfOfFaceConfig(final String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyMiddleHalfOfFaceConfig(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    public void updateEffectValue(final MTIKMYEffectParam param, final int faceID) {
        // The map is fetched on the caller's thread, so a null param throws NullPointerException
        // here, but the map is only iterated when the runnable runs.
        final HashMap<Integer, Float> effectMap = param.getEffectMap();
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                for (Map.Entry<Integer, Float> entry : effectMap.entrySet()) {
                    Integer effectType = entry.getKey();
                    Float value = entry.getValue();
                    // Null values are skipped. Each key is unboxed for the int argument, so a null
                    // key would throw. Example: {1: 0.5, 2: null} yields one call,
                    // nSetEffectValue(handle, 1, 0.5f, faceID).
                    if (value == null) {
                        continue;
                    }
                    nSetEffectValue(nativeHandle(), effectType, value, faceID);
                }
            }
        }, getManagerContext());
    }

    /**
     * Queued with runAsync, so the flag may not be applied yet when this returns.
     */
    public void enableSingleTouchMove(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableSingleTouchMove(nativeHandle(), enable);
            }
        }, getManagerContext());
    }
}
