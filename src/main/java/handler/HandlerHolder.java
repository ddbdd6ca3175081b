package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared main-thread Handler; callers (BaseUploader's progress sink) create the one instance
 * lazily and post progress callbacks through it.
 */
public final class HandlerHolder {
    public static HandlerHolder instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
}
