/*
 * Turns a detector option object into a logging options record, then submits an event for it
 * through the G7_2 logger held by the client. Submission is throttled per event name using the
 * logger's own map of last-log times, so repeated calls within the window do nothing. The event is
 * built synchronously, and the final submission is handed to ML Kit's worker thread executor with
 * a version string resolved from the logger.
 */
package face.detection;

import upload.UploadTask;

import ui.ButtonRowKt;

import android.os.SystemClock;

import asset.AssetState;

import com.google.android.gms.internal.mlkit_vision_face_bundled.D7_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.G7_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.J7_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.U4_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.V4_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.W4_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmk;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzml;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmm;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzmn;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zznf;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzng;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zznh;
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzst;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;

import render.ComposeRenderer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class FaceDetectorClient {
    public final G7_2 client;

    public FaceDetectorClient(G7_2 g72) {
        this.client = g72;
    }

    /**
     * Each integer option is compared with 2. The value 2 selects the full or accurate choice and
     * any other value selects the off or fast one. For example, c == 2 gives ALL_CLASSIFICATIONS
     * and c == 1 gives NO_CLASSIFICATIONS.
     */
    public final void detect(zzst detectorOptions, zznh eventName, zzng errorCode) {
        V4_2 optionsBuilder = new V4_2();
        if (detectorOptions.c == 2) {
            optionsBuilder.b = zzmk.ALL_CLASSIFICATIONS;
        } else {
            optionsBuilder.b = zzmk.NO_CLASSIFICATIONS;
        }
        if (detectorOptions.b == 2) {
            optionsBuilder.a = zzmm.ALL_LANDMARKS;
        } else {
            optionsBuilder.a = zzmm.NO_LANDMARKS;
        }
        if (detectorOptions.d == 2) {
            optionsBuilder.d = zzml.ALL_CONTOURS;
        } else {
            optionsBuilder.d = zzml.NO_CONTOURS;
        }
        if (detectorOptions.a == 2) {
            optionsBuilder.c = zzmn.ACCURATE;
        } else {
            optionsBuilder.c = zzmn.FAST;
        }
        // f and e are copied over without any mapping.
        optionsBuilder.f = detectorOptions.f;
        optionsBuilder.e = detectorOptions.e;
        W4_2 w4_2 = new W4_2(optionsBuilder);

        // 1 only for the create event and 0 for every other event name. The value is passed to
        // J7_2 with the event.
        int isCreateEvent = eventName == zznh.OPTIONAL_MODULE_FACE_DETECTION_CREATE ? 1 : 0;

        zznf eventType = zznf.TYPE_THICK;

        G7_2 logger = this.client;
        ComposeRenderer versionTask = logger.e;
        // This map belongs to the logger, so the throttle is shared by all clients that use the
        // same G7_2. It maps each event name to the elapsedRealtime of its last accepted log.
        HashMap lastLogTimes = logger.i;
        // elapsedRealtime counts milliseconds since boot, so changes to the wall clock do not
        // shift the window. For example, after a log at 10000, a call at 35000 is skipped (25000
        // is not over 30000), and a call at 40001 goes through.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Each event is logged at most once every 30 seconds
        if (lastLogTimes.get(eventName) == null || elapsedRealtime - (Long) lastLogTimes.get(eventName) > TimeUnit.SECONDS.toMillis(30L)) {
            // The timestamp is recorded before the event is built, so the window starts even if a
            // later step throws.
            lastLogTimes.put(eventName, elapsedRealtime);
            AssetState event = new AssetState();
            event.type = eventType;
            UploadTask task = new UploadTask();
            task.options = w4_2;
            task.status = errorCode;
            event.payload = new U4_2(task);
            J7_2 j72 = new J7_2(event, isCreateEvent);
            String version;
            // If the task in logger.e reports success, its result is used. Otherwise the version
            // is looked up by the name in logger.g.
            if (versionTask.isSuccessful()) {
                version = (String) versionTask.getResult();
            } else {
                String name = logger.g;
                version = ButtonRowKt.instance.lookup(name);
            }
            // detect returns without waiting for the submitted work to run.
            MLTaskExecutor.workerThreadExecutor().execute(new D7_2(logger, j72, eventName, version));
            return;
        }
    }
}
