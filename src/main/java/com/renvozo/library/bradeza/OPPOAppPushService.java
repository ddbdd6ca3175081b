/*
 * Hooks the Heytap compatible data-message service so each processed message is logged under the
 * OPPO_Log tag and then handed on unchanged to the superclass handling.
 */
package com.renvozo.library.bradeza;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import app.push.PushSender;

public class OPPOAppPushService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage msg) {
        PushSender.getLogger().debug("OPPO_Log", "OPPOAppPushService processMessage", null);
        super.processMessage(context, msg);
    }
}
