/*
 * Shows one toast at a time through static state. postToast sends each request to the main thread,
 * either by calling directly or by posting a ToastRunnable. showToast drops a repeat of the last
 * text while its toast is still within its display window. Otherwise it cancels the previous toast
 * and shows a new WrappedToast built on MainApplication.instance. showSafely skips activities that
 * are finishing or destroyed and records the application context before posting.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.main.MainApplication;

import java.lang.ref.WeakReference;

public final class ToastManager {

    /**
     * The text and time of the last shown toast, which the duplicate check reads.
     */
    public static String lastMessage = "";
    public static long lastShownTime;
    public static WeakReference<Context> appContext;
    public static WrappedToast currentToast;

    public static void showToast(String str, boolean z) {
        if (str != null) {
            WrappedToast wrappedToast = currentToast;
            if (wrappedToast != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // The window is 2000 ms for a short toast (duration 0) and 3500 ms otherwise. For
                // example, the same text 1500 ms after a short toast is dropped, while at 2500 ms
                // it replaces the toast.
                int i = 2000;
                if (wrappedToast.delegate.getDuration() == 0) {
                } else {
                    i = 3500;
                }
                if (str.equals(lastMessage) && currentTimeMillis - lastShownTime < i) {
                    return;
                }
                // The old toast is cancelled before the new one is built, so the two are not shown
                // together.
                currentToast.cancel();
            }
            lastShownTime = System.currentTimeMillis();
            lastMessage = str;
            WrappedToast wrappedToast2;
            // z only decides whether the toast is centred (gravity 17 is Gravity.CENTER); both
            // branches use duration 0, which is LENGTH_SHORT.
            if (z) {
                MainApplication mainApplication = MainApplication.instance;
                // Reading the field runs WrappedToast's static setup before the toast is built.
                int i2 = WrappedToast.DEFAULT_DURATION;
                wrappedToast2 = new WrappedToast(mainApplication, Toast.makeText(mainApplication, str, 0));
                currentToast = wrappedToast2;
                wrappedToast2.setGravity(17, 0, 0);
            } else {
                MainApplication mainApplication2 = MainApplication.instance;
                int i3 = WrappedToast.DEFAULT_DURATION;
                wrappedToast2 = new WrappedToast(mainApplication2, Toast.makeText(mainApplication2, str, 0));
                currentToast = wrappedToast2;
            }
            WrappedToast wrappedToast4 = currentToast;
            wrappedToast4.show();
        }
    }

    public static void initContext(Context context) {
        WeakReference<Context> weakReference = appContext;
        // The reference is replaced only when unset or already collected, so the first live
        // context is kept.
        if (weakReference == null || weakReference.get() == null) {
            appContext = new WeakReference<>(context);
        }
    }

    public static void postToast(String str, boolean z) {
        // On the main thread showToast runs at once; other threads hand the request to the main
        // looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToast(str, z);
        } else {
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(z, str));
        }
    }

    public static void showSafely(Context context, String str) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // No toast is shown for an activity that is finishing or destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            initContext(context.getApplicationContext());
            postToast(str, true);
        }
    }
}
