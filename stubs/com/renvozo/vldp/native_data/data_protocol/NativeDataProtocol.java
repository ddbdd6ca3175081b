package com.renvozo.vldp.native_data.data_protocol;

import com.renvozo.vldp.native_data.face_data.NativeFaceResultPointer;
import com.renvozo.vldp.native_data.other_data.NativeImageRecognitionArrayPointer;
import com.renvozo.vldp.native_data.other_data.NativeImageRecognitionResult;
import com.renvozo.vldp.native_data.other_data.NativeImageRecognitionResultPointer;

/**
 * Stand-in for the data a VLAI run hands back (libvldp, not available here): the image
 * recognition result and the face result.
 */
public class NativeDataProtocol {
    private final NativeImageRecognitionResultPointer mImageRecognitionResult;
    private final NativeFaceResultPointer mFaceResult;

    public NativeDataProtocol(NativeImageRecognitionResultPointer imageRecognitionResult,
                              NativeFaceResultPointer faceResult) {
        mImageRecognitionResult = imageRecognitionResult;
        mFaceResult = faceResult;
    }

    /** Nothing recognised: empty recognition levels and no face result. */
    public static NativeDataProtocol empty() {
        NativeImageRecognitionResult result = new NativeImageRecognitionResult(
                new NativeImageRecognitionArrayPointer(), new NativeImageRecognitionArrayPointer());
        return new NativeDataProtocol(new NativeImageRecognitionResultPointer(result),
                new NativeFaceResultPointer(null));
    }

    public NativeImageRecognitionResultPointer getImageRecognitionResult() {
        return mImageRecognitionResult;
    }

    public NativeFaceResultPointer getFaceResult() {
        return mFaceResult;
    }
}
