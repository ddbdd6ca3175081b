package com.renvozo.pay.internal.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * The own pay platform's messages to the user: one Toast, made on the main thread, whose text each
 * {@link #show(String)} replaces.
 */
public final class PayToast {

    public static Handler handler;
    public static Toast toast;

    private PayToast() {
    }

    /** Shows {@code message} (from any thread) once the toast exists. */
    public static void show(String message) {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(0, message));
        }
    }

    /** Main-thread handler that shows each message's text in the toast. */
    public static final class ToastHandler extends Handler {
        private final Context context;

        public ToastHandler(Context context, Looper looper) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            }
            toast.setText(String.valueOf(msg.obj));
            toast.show();
        }
    }

    /** Makes the toast on the main thread (posted when the pay starts on another thread). */
    public static final class ToastCreator implements Runnable {
        private final Context context;

        public ToastCreator(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
    }
}
