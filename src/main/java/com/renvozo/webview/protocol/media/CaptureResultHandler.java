/*
 * Routes a capture outcome given as two optional Intents. The first, if present, is launched
 * through ActivityResultFragment; otherwise the second is reported to the protocol as an OK (-1)
 * result. When both are null, nothing is reported.
 */
package com.renvozo.webview.protocol.media;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CaptureResultHandler implements Function2<Intent, Intent, Unit> {
    public CaptureResultHandler(ChooseMediaProtocol protocol, FragmentActivity fragmentActivity) {
        this.protocol = protocol;
        this.$activity = fragmentActivity;
    }

    @Override
    public final Unit invoke(Intent intent, Intent intent2) {
        Intent intent3 = intent;
        Intent intent4 = intent2;
        ChooseMediaProtocol protocol = this.protocol;
        if (intent3 != null) {
            new ActivityResultFragment(intent3, protocol).showFragment(this.$activity);
        } else {
            if (intent4 != null) {
                protocol.onResult(-1, intent4);
            }
        }
        return Unit.INSTANCE;
    }

    public final ChooseMediaProtocol protocol;
    public final FragmentActivity $activity;
}
