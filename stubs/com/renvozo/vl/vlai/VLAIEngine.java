package com.renvozo.vl.vlai;

import android.content.Context;

import com.renvozo.vl.vlai.setting.VLAIRuntimeSetting;
import com.renvozo.vl.vlai.setting.VLAISettingPatch;

/**
 * Stand-in for the VLAI recognition engine (libvlai, not available here). It keeps the
 * application context and the engine's life cycle (init, preload, run, uninit); a run on a frame
 * with a colour image succeeds (0) and reports that nothing was recognised, a run without an
 * image or before init fails with a non-zero status.
 */
public class VLAIEngine {

    /** Status of a call made before init or after uninit. */
    public static final int STATUS_NOT_READY = -1;
    /** Status of a run without a colour image. */
    public static final int STATUS_NO_IMAGE = -2;

    private static Context sContext;

    private boolean mInited;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public int init(VLAISettingPatch settingPatch) {
        mInited = settingPatch != null;
        return mInited ? 0 : STATUS_NOT_READY;
    }

    public int preload(VLAIRequireSet requireSet, VLAISettingPatch settingPatch) {
        return mInited ? 0 : STATUS_NOT_READY;
    }

    public int preload(VLAIRequireSet requireSet, VLAISettingPatch settingPatch, VLAIRunResult runResult) {
        return preload(requireSet, settingPatch);
    }

    public int applyRuntimeSetting(VLAIRuntimeSetting runtimeSetting) {
        return mInited ? 0 : STATUS_NOT_READY;
    }

    public int run(VLAIFrame frame, VLAIRequireSet requireSet, VLAIRunResult runResult) {
        if (!mInited) {
            return STATUS_NOT_READY;
        }
        if (frame == null || !frame.hasColorImage()) {
            return STATUS_NO_IMAGE;
        }
        runResult.fillEmpty();
        return 0;
    }

    public int unloadRequires(VLAIRequireSet requireSet, int flag) {
        return 0;
    }

    public void uninit() {
        mInited = false;
    }

    public void release() {
        mInited = false;
    }
}
