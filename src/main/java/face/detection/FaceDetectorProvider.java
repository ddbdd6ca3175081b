/*
 * Builds a FaceDetectorClient when constructed, wiring a G7_2 logger from the context, a
 * SharedPrefManager, a C7_2 and one y7_2 instance. If a required property flag is absent, it
 * throws instead.
 */
package face.detection;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_face_bundled.C7_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.G7_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.y7_2;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class FaceDetectorProvider {
    public final FaceDetectorClient mDetector;

    public FaceDetectorProvider(Context context) {
        // Both required properties (enableFirelog, firelogEventType) are set, so all flag bits are present.
        byte setProperties = (byte) ((byte) 1 | 2);
        if (setProperties == 3) {
            y7_2 metadataProvider = new y7_2();
            // One y7_2 instance is shared: it is given to C7_2, and its field a is passed to G7_2
            // on its own.
            mDetector = new FaceDetectorClient(new G7_2(context, new SharedPrefManager(context), new C7_2(context, metadataProvider), metadataProvider.a));
            return;
        }
        // Names each missing property with a leading space, after the message prefix.
        StringBuilder missing = new StringBuilder();
        if ((setProperties & 1) == 0) {
            missing.append(" enableFirelog");
        }
        if ((setProperties & 2) == 0) {
            missing.append(" firelogEventType");
        }
        throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
    }

}
