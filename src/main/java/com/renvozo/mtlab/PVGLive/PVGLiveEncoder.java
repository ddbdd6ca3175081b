/*
 * Encoder-side session: the superclass builds a PVGLiveInterface in TYPE_ENCODER mode, and each
 * setter and encode call forwards its arguments to it and returns its status code unchanged.
 * encodeToFile takes one output path and encodeDualToFile takes separate JPEG and MP4 paths. After
 * release(), every call here returns ERROR_INVALID_PARAM (-1) without reaching the native side.
 */
package com.renvozo.mtlab.PVGLive;

public final class PVGLiveEncoder extends PVGLiveSession {
    public PVGLiveEncoder() {
        super(PVGLiveInterface.TYPE_ENCODER);
    }

    public int setVendor(int vendor) {
        return mCore.setVendor(vendor);
    }

    public int setImageFile(String imagePath) {
        return mCore.setImageFile(imagePath);
    }

    public int setVideoFile(String videoPath) {
        return mCore.setVideoFile(videoPath);
    }

    public int setMetadataString(String key, String value) {
        return mCore.setMetadataString(key, value);
    }

    public int setMetadataInt(String key, int value) {
        return mCore.setMetadataInt(key, value);
    }

    public int setMetadataInt64(String key, long value) {
        return mCore.setMetadataInt64(key, value);
    }

    public int setMetadataFloat(String key, float value) {
        return mCore.setMetadataFloat(key, value);
    }

    public int setMetadataDouble(String key, double value) {
        return mCore.setMetadataDouble(key, value);
    }

    public int encodeToFile(String outputPath) {
        return mCore.encodeToFile(outputPath);
    }

    public int encodeDualToFile(String outputJpegPath, String outputMp4Path) {
        return mCore.encodeDualToFile(outputJpegPath, outputMp4Path);
    }
}
