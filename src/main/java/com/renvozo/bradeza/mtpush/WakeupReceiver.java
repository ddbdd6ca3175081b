/*
 * Receives a broadcast and, only when the push switch checked with id 5 is on and the network is
 * connected, starts WakeupService through the application context.
 */
package com.renvozo.bradeza.mtpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.PushSender;

public class WakeupReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    Context appContext = context.getApplicationContext();

    // 判断推送开关和网络状况
    if (!PushSender.isChannelTurnedOn(appContext, 5)) {
      PushSender.getLogger().warn("return, isPushOn=false");
      return;
    }

    if (!PushSender.isNetworkConnected(appContext)) {
      return;
    }

    int flags = WakeupService.defaultFlags;
    Intent serviceIntent = new Intent(appContext, WakeupService.class);
    // startService can throw, for example IllegalStateException when background starts are
    // restricted; the exception is logged so the receiver still returns normally.
    try {
      appContext.startService(serviceIntent);
    } catch (Throwable e) {
      PushSender.getLogger()
          .warn("start WakeupService error. call goMTPush directly! " +
              e.getClass().getSimpleName() + " " + e.getMessage());
    }
  }
}
