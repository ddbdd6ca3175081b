/*
 * Shows a short Toast from any thread by posting the work to a Handler bound to the main looper. A
 * null context or message is ignored without any feedback.
 */
package com.renvozo.mtimagekit.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class MTIKDebugToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MTIKDebugToast() {
    }

    public static void show(final Context context, final CharSequence message) {
        if (context == null || message == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the posted Runnable does not keep a
                // shorter-lived context in use for the toast.
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
