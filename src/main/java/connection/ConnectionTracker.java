/*
 * Binds and unbinds service connections. bind refuses a target component whose package is flagged
 * as stopped, then uses the executor-based bind on API 29 and later when an executor is given, or
 * the older overload otherwise. unbind discards the exceptions Android raises for a connection
 * that is not bound.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import gmsclient.GmsServiceConnection;
import gmswrappers.PackageManagerWrappers;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ConnectionTracker {

    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;

    public final void unbind(Context context, GmsServiceConnection serviceConnection) {
        try {
            // Unbinding a connection that was never bound, or was already unbound, is discarded
            // here rather than thrown.
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }
    }

    public final boolean bind(Context context, String name, Intent intent, GmsServiceConnection serviceConnection, Executor executor) {
        ComponentName component = intent.getComponent();
        // Intents without an explicit component skip the stopped-package check entirely.
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            // If the package lookup throws NameNotFoundException, the check is skipped and the
            // bind proceeds.
            try {
                int flags = PackageManagerWrappers.forContext(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags;
                // ApplicationInfo.FLAG_STOPPED
                if ((flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (executor == null)
            executor = null;
        // Devices below API 29, or a null executor, use the flag-only overload; otherwise
        // BindServiceCompat passes the executor.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            return context.bindService(intent, serviceConnection, 4225);
        } else {
            return BindServiceCompat.bindService(context, intent, executor, serviceConnection);
        }
    }
}
