/*
 * Binds a service through the Context.bindService overload that takes an Executor, available from
 * API 29, with the same flag value as the older overload.
 */
package connection;

import android.content.Context;
import android.content.Intent;

import gmsclient.GmsServiceConnection;

import java.util.concurrent.Executor;

public final class BindServiceCompat {

    public static boolean bindService(Context context, Intent intent, Executor executor, GmsServiceConnection serviceConnection) {
        return context.bindService(intent, 4225, executor, serviceConnection);
    }
}
