package com.renvozo.vldp.native_data.face_data;

import com.renvozo.vldp.native_data.base_data.NativeSizei;

/**
 * Stand-in for the vision data library's native face detection result (libvldp, not available
 * here): the faces found and the size of the image they were found in.
 */
public class NativeFaceResult {
    private final NativeFaceArrayPointer faces;
    private final NativeSizei size;

    public NativeFaceResult(NativeFaceArrayPointer faces, NativeSizei size) {
        this.faces = faces;
        this.size = size;
    }

    public NativeFaceArrayPointer getFaces() {
        return faces;
    }

    public boolean getHasSize() {
        return size != null;
    }

    public NativeSizei getSize() {
        return size;
    }
}
