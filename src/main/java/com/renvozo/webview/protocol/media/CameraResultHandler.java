/*
 * Receives the outcome of preparing a camera capture as either an Intent to launch or a ready Uri.
 * For an Intent, it records the EXTRA_OUTPUT target in the protocol's cameraUri and shows
 * ActivityResultFragment to run it. Otherwise it wraps the Uri in a new Intent and reports it
 * directly with result code -1, the value of Activity.RESULT_OK.
 */
package com.renvozo.webview.protocol.media;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraResultHandler implements Function2<Intent, Uri, Unit> {
    public CameraResultHandler(ChooseMediaProtocol protocol, FragmentActivity fragmentActivity) {
        this.protocol = protocol;
        this.$activity = fragmentActivity;
    }

    @Override
    public final Unit invoke(Intent intent, Uri uri) {
        Intent intent2 = intent;
        Uri uri2 = uri;
        ChooseMediaProtocol protocol = this.protocol;
        if (intent2 != null) {
            // Stored before launching so the protocol can find the captured file when the result
            // returns.
            protocol.cameraUri = (Uri) intent2.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            new ActivityResultFragment(intent2, protocol).showFragment(this.$activity);
        } else {
            Intent intent3 = new Intent();
            intent3.setData(uri2);
            protocol.onResult(-1, intent3);
        }
        return Unit.INSTANCE;
    }

    public final ChooseMediaProtocol protocol;
    public final FragmentActivity $activity;
}
