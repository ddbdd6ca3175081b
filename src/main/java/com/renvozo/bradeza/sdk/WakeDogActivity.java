/*
 * Handles a wake-up launch without showing anything: it makes sure PushEnv.appContext is set,
 * reads the start intent, and finishes on every path. A light-push action only logs its payload
 * and channel id. Any other intent passes its wake source to the token helper's wakeWithSource,
 * taking it from the source extra or, failing that, the from extra.
 */
package com.renvozo.bradeza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.renvozo.bradeza.sdk.info.PushChannel;

import logging.Logger;
import app.push.PushEnv;
import app.push.PushManager;
import app.push.PushSender;

public class WakeDogActivity extends Activity {
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Same global-context setup as the receiver, but from this activity's application context;
        // the exception is thrown only when that is null too.
        Context applicationContext = PushEnv.appContext;
        if (applicationContext == null) {
            applicationContext = getApplicationContext();
            if (applicationContext == null)
            {
                throw new AndroidRuntimeException("applicationContext is null");
            }
            PushEnv.appContext = applicationContext;
            PushManager.getInstance();
            applicationContext = PushEnv.appContext;
        }
        // Once getInstance() has run, appContext is re-checked, and a null here ends the activity
        // with a warning.
        if (applicationContext == null) {
            PushSender.getLogger().warn("WakeDogActivity return, initContext failed.");
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            
            finish();
            return;
        }
        
        // The action is matched ignoring case; a null action takes the wake-source branch.
        if ("action.send.light.push".equalsIgnoreCase(intent.getAction()))
        {
            String payload = intent.getStringExtra("payload");
            // A missing channelId reads as 0.
            int channelId = intent.getIntExtra("channelId", 0);
            Logger logger = PushSender.getLogger();
            StringBuilder sb = new StringBuilder("WakeDogActivity finish. channelId=");
            sb.append(channelId);
            sb.append(" payload=");
            sb.append(payload);
            logger.info(sb.toString());
                
                if (!TextUtils.isEmpty(payload)) {
                    PushChannel.isValid(channelId);
                }
       } else {
            String src = intent.getStringExtra("source");
            // source takes precedence; from is read only when source is empty, and no wake is
            // recorded when both are empty.
            if (TextUtils.isEmpty(src)) {
                src = intent.getStringExtra("from");
            }
            if (!TextUtils.isEmpty(src)) {
                PushManager.getInstance().getTokenHelper().wakeWithSource(src);
            }
            Logger logger = PushSender.getLogger();
            StringBuilder sb = new StringBuilder("WakeDogActivity finish. src=");
            sb.append(src);
            logger.info(sb.toString());
        }
        finish();
    }
}
