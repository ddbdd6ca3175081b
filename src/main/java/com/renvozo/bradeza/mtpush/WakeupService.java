/*
 * Runs as a short-lived started service. onCreate binds MTPushManager and logging to the
 * application context. Each start command checks the push switch with id 5 and, when it is on,
 * asks MTPushManager for a connection check; the service then stops itself. Binding is refused by
 * returning null, and START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package com.renvozo.bradeza.mtpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.renvozo.bradeza.mtpush.sdk.MTPushManager;

import app.push.PushSender;

public class WakeupService extends Service {

  public static final int defaultFlags;

  static {
    defaultFlags = 0;
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    MTPushManager.getInstance().initContext(this.getApplicationContext());
    PushSender.initLogging(this.getApplicationContext());
    Log.d("MLog", "W...Service onCreate()");
  }

  @Override
  public final void onDestroy() {
    PushSender.getLogger().debug("onDestroy");
    super.onDestroy();
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    final String mtLogPrefix = "mtpush.service_" + startId;
    final boolean isTurnOn = PushSender.isChannelTurnedOn(this, 5);
    PushSender.getLogger().debug(mtLogPrefix + " goMTPush isTurnOn=" + isTurnOn);
    if (isTurnOn) {
      MTPushManager.getInstance().initContext(this);
      MTPushManager.getInstance().notifyCheckConnect(false);
    }
    // The service stops as soon as the check is requested, so it does not keep running between
    // wakeups.
    this.stopSelf();
    return START_NOT_STICKY;
  }
}
