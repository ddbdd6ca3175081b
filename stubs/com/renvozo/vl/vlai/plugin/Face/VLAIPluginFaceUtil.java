package com.renvozo.vl.vlai.plugin.Face;

import com.renvozo.vldp.native_data.base_data.NativeFloatArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativeFloatArrayPointerArrayPointer;

/**
 * Stand-in for the VLAI face plugin's feature comparison (libvlai, not available here): the
 * similarity of two face features is their cosine similarity (0 when either is empty or their
 * lengths differ).
 */
public final class VLAIPluginFaceUtil {

    private VLAIPluginFaceUtil() {
    }

    public static float similarityBetweenFaceFeature(NativeFloatArrayPointer a, NativeFloatArrayPointer b) {
        float[] x = a.load(null);
        float[] y = b.load(null);
        if (x.length == 0 || x.length != y.length) {
            return 0f;
        }
        double dot = 0, nx = 0, ny = 0;
        for (int i = 0; i < x.length; i++) {
            dot += x[i] * y[i];
            nx += x[i] * x[i];
            ny += y[i] * y[i];
        }
        return nx == 0 || ny == 0 ? 0f : (float) (dot / Math.sqrt(nx * ny));
    }

    public static NativeFloatArrayPointer similaritiesForFaceFeature(NativeFloatArrayPointer sub,
                                                                     NativeFloatArrayPointerArrayPointer src) {
        float[] scores = new float[src.getArraySize()];
        for (int i = 0; i < scores.length; i++) {
            scores[i] = similarityBetweenFaceFeature(sub, src.getRefAt(i));
        }
        NativeFloatArrayPointer out = new NativeFloatArrayPointer(scores.length);
        out.sync(scores);
        return out;
    }
}
