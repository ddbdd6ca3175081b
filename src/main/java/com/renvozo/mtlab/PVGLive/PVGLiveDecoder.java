/*
 * Decoder-side session: the superclass builds a PVGLiveInterface in TYPE_DECODER mode, and each
 * method forwards to it unchanged, so return codes, null keys and empty lists come straight from
 * the interface. After release(), these calls get the interface's guard results, such as
 * ERROR_INVALID_PARAM (-1) from openFile and VENDOR_UNKNOWN (0) from vendor().
 */
package com.renvozo.mtlab.PVGLive;

import java.util.List;

public final class PVGLiveDecoder extends PVGLiveSession {
    public PVGLiveDecoder() {
        super(PVGLiveInterface.TYPE_DECODER);
    }

    public int openFile(String filePath) {
        return mCore.openFile(filePath);
    }

    public int openFile(String filePath, int vendor) {
        return mCore.openFile(filePath, vendor);
    }

    public int extractImageToFile(String outputPath) {
        return mCore.extractImageToFile(outputPath);
    }

    public int extractVideoToFile(String outputPath) {
        return mCore.extractVideoToFile(outputPath);
    }

    public int vendor() {
        return mCore.vendor();
    }

    public boolean isMotionPhoto() {
        return mCore.isMotionPhoto();
    }

    public long metadataCount() {
        return mCore.metadataCount();
    }

    public String metadataKeyAt(long index) {
        return mCore.metadataKeyAt(index);
    }

    public List<String> metadataKeys() {
        return mCore.metadataKeys();
    }

    public PVGLiveInterface.MetadataValue metadata(String key) {
        return mCore.metadata(key);
    }
}
