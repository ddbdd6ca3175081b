package com.renvozo.vldp.native_data.other_data;

/**
 * Stand-in for the vision data library's image recognition result (libvldp, not available here):
 * the second- and third-level scene classifications.
 */
public class NativeImageRecognitionResult {
    private final NativeImageRecognitionArrayPointer mSecondLevelRecognitions;
    private final NativeImageRecognitionArrayPointer mThirdLevelRecognitions;

    public NativeImageRecognitionResult(NativeImageRecognitionArrayPointer secondLevelRecognitions,
                                        NativeImageRecognitionArrayPointer thirdLevelRecognitions) {
        mSecondLevelRecognitions = secondLevelRecognitions;
        mThirdLevelRecognitions = thirdLevelRecognitions;
    }

    public NativeImageRecognitionArrayPointer getSecondLevelRecognitions() {
        return mSecondLevelRecognitions;
    }

    public NativeImageRecognitionArrayPointer getThirdLevelRecognitions() {
        return mThirdLevelRecognitions;
    }
}
