/*
 * Handles the camera step of media choosing. Given a capture Intent, it stores the Intent's output
 * extra as protocol.cameraUri and launches the Intent through an ActivityResultFragment on the
 * activity. Given no Intent, it sends takeCameraUri as the result data to protocol.onResult with
 * code -1.
 */
package com.renvozo.webview.protocol.media;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 *
 * 选择照相的回调
 */
public final class ChooseMediaCameraCallback implements Function2<Object, Object, Object> {
    public final ChooseMediaProtocol protocol;
    public final FragmentActivity activity;

    public ChooseMediaCameraCallback(final ChooseMediaProtocol protocol, final FragmentActivity activity) {
        this.protocol = protocol;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        Intent intent = (Intent) p1;
        Uri takeCameraUri = (Uri) p2;
        ChooseMediaProtocol protocol = this.protocol;
        if (intent != null) {
            // cameraUri is set before the fragment is shown, so it is in place before any result
            // of that launch can arrive.
            protocol.cameraUri = (Uri) intent.getParcelableExtra("output");
            ActivityResultFragment fragment = new ActivityResultFragment(intent, protocol);
            fragment.showFragment(activity);
        } else {
            Intent resultIntent = new Intent();
            resultIntent.setData(takeCameraUri);
            protocol.onResult(-1, resultIntent);
        }
        return Unit.INSTANCE;
    }
}
