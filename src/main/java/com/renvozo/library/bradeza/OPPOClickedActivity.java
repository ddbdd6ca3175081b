/*
 * Short-lived activity opened when an OPPO notification is clicked. onCreate reads the intent
 * extras, reports the payload to PushSender as a click on channel 8, and finishes at once without
 * showing any UI.
 */
package com.renvozo.library.bradeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.PushSender;

public class OPPOClickedActivity extends Activity {
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String type = bundle.getString("payload");
            if (!TextUtils.isEmpty(type)) {
                PushSender.getLogger().info("Manu click handleIntent--> OPPO payload=" + type);
            }
            // The click is reported whenever extras exist, even if the payload is null or empty;
            // only the log line above depends on the payload.
            PushSender.sendPayloadClick(getApplicationContext(), type, 8, true, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushSender.getLogger().info("OPPOClickedActivity onCreate then finish.");
        handleIntent(getIntent());
        finish();
    }
}
