/*
 * Started service that records a wake source and stops itself at once; it offers no binding, since
 * onBind returns null. onCreate sets up logging, then each start makes sure PushEnv.appContext is
 * set and passes the source or from extra to the token helper's wakeWithSource.
 */
package com.renvozo.bradeza.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import logging.Logger;
import app.push.PushEnv;
import app.push.PushManager;
import app.push.PushSender;

public class WakeDogService extends Service {


    
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override 
    public void onCreate() {
        super.onCreate();
        // Logging is set up here so the logger is ready before onStartCommand uses it.
        PushSender.initLogging(getApplicationContext());
    }

    
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = PushEnv.appContext;
        if (context == null) {
            context = getApplicationContext();
            if (context == null) {
                throw new AndroidRuntimeException("applicationContext is null");
            } else {
                PushEnv.appContext = context;
                PushManager.getInstance();
                context = PushEnv.appContext;
            }
        }
        // After getInstance() the context is re-read, and a null here stops the service with a
        // warning.
        if (context == null) {
            PushSender.getLogger().warn("WakeDogService return, initContext failed.");
            stopSelf();
            return 2;
        }
            String source;
            // A null intent skips the wake and the log, but the service still stops.
            if (intent != null) {
                source = intent.getStringExtra("source");
                if (TextUtils.isEmpty(source)) {
                    source = intent.getStringExtra("from");
                }
                if (!TextUtils.isEmpty(source)) {
                    PushManager.getInstance().getTokenHelper().wakeWithSource(source);
                }
                Logger logger = PushSender.getLogger();
                StringBuilder sb = new StringBuilder("WakeDogService onStartCommand then stop. startId=");
                sb.append(startId);
                sb.append(" src=");
                sb.append(source);
                logger.info(sb.toString());
            }
            stopSelf();
            // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after it
            // is killed.
            return 2;
    }
}
