/*
 * Short-lived activity opened from a vivo notification click. It reads the payload extra, reports
 * a non-empty payload to PushSender as a click on channel 9 with the extras bundle, and finishes
 * in every case.
 */
package com.renvozo.library.bradeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.PushSender;

public class VIVOPushActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        // Unlike the OPPO click activity, an empty payload here is neither logged nor reported.
        if (bundle != null) {
            String type = bundle.getString("payload");
            if (!TextUtils.isEmpty(type)) {
                PushSender.getLogger().info("Manu click handleIntent--> VIVO payload=" + type);
                PushSender.sendPayloadClick(getApplicationContext(), type, 9, true, bundle);
            }
        }
        finish();
    }
}
