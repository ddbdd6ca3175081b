package com.renvozo.vl.vlai.setting;

/**
 * Stand-in for the VLAI settings applied at run time (libvlai, not available here).
 */
public class VLAIRuntimeSetting {
    private final VLAISettingPatch.ImageRecognitionSetting mImageRecognitionSetting =
            new VLAISettingPatch.ImageRecognitionSetting();

    public VLAISettingPatch.ImageRecognitionSetting imageRecognitionSetting() {
        return mImageRecognitionSetting;
    }
}
