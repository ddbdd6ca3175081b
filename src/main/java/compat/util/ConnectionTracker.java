/*
 * Binds and unbinds services for callers that pass a ProductListDialogFragment as the
 * ServiceConnection. Before binding an explicit component, it checks the target package's
 * application flags and refuses the bind when they mark the package as stopped. It then uses the
 * Executor-based bind when one is given and the device runs API 29 or later. Unbinding swallows
 * the errors the platform raises for a connection that is not bound.
 */
package compat.util;

import service.ProductListDialogFragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.gallarex.ABTestingProvider;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();

    /**
     * Returns false both for a stopped package and when bindService itself fails. An intent
     * without a component skips the package check.
     */
    public final boolean bind(Context context, String str, Intent intent, ProductListDialogFragment serviceConnection, Executor executor) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // The flag mask 2097152 is the bit this code treats as a stopped package, as its
                // warning says.
                if ((ABTestingProvider.forContext(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        if (executor == null) {
            executor = null;
        }
        // The Executor overload of bindService does not exist below API 29, so older devices fall
        // back to the plain three-argument call.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            return context.bindService(intent, serviceConnection, 4225);
        }
        return CompatHelper.bindServiceWithExecutor(context, intent, executor, serviceConnection);
    }

    /**
     * Unbinding twice, or unbinding a connection that never bound, throws one of these exceptions;
     * they are ignored so callers can unbind without tracking state.
     */
    public final void unbind(Context context, ProductListDialogFragment serviceConnection) {
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
        }
    }
}
