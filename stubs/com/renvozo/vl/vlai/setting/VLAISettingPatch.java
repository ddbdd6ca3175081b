package com.renvozo.vl.vlai.setting;

/**
 * Stand-in for the VLAI engine settings (libvlai, not available here): base (run and thread
 * modes), model (directory) and image recognition (device type, label level) settings.
 */
public class VLAISettingPatch {
    private final BaseSetting mBaseSetting = new BaseSetting();
    private final ModelSetting mModelSetting = new ModelSetting();
    private final ImageRecognitionSetting mImageRecognitionSetting = new ImageRecognitionSetting();

    public BaseSetting baseSetting() {
        return mBaseSetting;
    }

    public ModelSetting modelSetting() {
        return mModelSetting;
    }

    public ImageRecognitionSetting imageRecognitionSetting() {
        return mImageRecognitionSetting;
    }

    public static class BaseSetting {
        int runMode;
        int threadMode;
        int threadMax;

        public int setRunMode(int mode) {
            runMode = mode;
            return 0;
        }

        public int setThreadMode(int mode) {
            threadMode = mode;
            return 0;
        }

        public int setThreadMax(int max) {
            threadMax = max;
            return 0;
        }
    }

    public static class ModelSetting {
        String directory;

        public int setDirectory(String dir) {
            directory = dir;
            return 0;
        }
    }

    public static class ImageRecognitionSetting {
        int deviceType;
        int labelLevel;

        public int setDeviceTypeEnum(int type) {
            deviceType = type;
            return 0;
        }

        public int setLablLevelEnum(int level) {
            labelLevel = level;
            return 0;
        }
    }
}
