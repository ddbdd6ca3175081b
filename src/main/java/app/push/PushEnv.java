/*
 * Holds process-wide push state: the application context, which the senders fill in on first use,
 * a token history path under the app's external files, and one lazily started background
 * HandlerThread.
 */
package app.push;

import android.content.Context;
import android.os.HandlerThread;

import java.io.File;

public final class PushEnv
{
    public static volatile Context appContext;
    public static volatile HandlerThread workThread;

    public static String getTokenDir(Context context)
    {
        File localFile = context.getExternalFilesDir("token");
        if (localFile == null) {
            return null;
        }
        return localFile.getAbsolutePath() + "/.push/.thor_history";
    }

    public static HandlerThread getWorkThread()
    {
        if (workThread == null)
        {
            synchronized (PushEnv.class)
            {
                // The check is repeated under the lock so concurrent first calls start only one
                // thread, and the thread is started before it is published.
                if (workThread == null)
                {
                    HandlerThread localHandlerThread = new HandlerThread("bradeza_work");
                    localHandlerThread.start();
                    workThread = localHandlerThread;
                }
            }
        }
        return workThread;
    }
}
