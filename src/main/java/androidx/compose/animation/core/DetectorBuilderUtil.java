/*
 * Adds an entry built from an id and a detector to a builder and builds it, and also joins a
 * string, an int and a char.
 */
package androidx.compose.animation.core;

import hdr.HdrConverter;

import com.google.android.gms.internal.mlkit_vision_face_bundled.o;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzbl;

public final class DetectorBuilderUtil {
    public static HdrConverter buildDetector(int id, zzbl detector, HdrConverter.Builder builder) {
        builder.add(new o(id, detector));
        return builder.build();
    }

    public static String appendIntAndChar(String base, int num, char ch) {
        // E.g. "v", 3 and 'x' give "v3x".
        return new StringBuilder(base).append(num).append(ch).toString();
    }
}
