/*
 * Carries an intent, a receiver and a context to the main thread. sendToReceiver posts it when
 * called off the main looper, and run then calls onReceive with that context and intent.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ReceiverDispatch
        implements Runnable
{
    public final BroadcastReceiver receiver;
    public final Context context;
    public final Intent intent;

    public ReceiverDispatch(Intent intent, BroadcastReceiver pushReceiver, Context context)
    {
        this.intent = intent;
        receiver = pushReceiver;
        this.context = context;
    }

    @Override
    public final void run()
    {
        PushSender.getLogger().debug("send2PushReceiver post" + intent);
        receiver.onReceive(context, intent);
    }
}
