/*
 * Handles a media pick that yields either an Intent still to be launched or a finished result
 * Intent. The first is shown through an ActivityResultFragment with the protocol as receiver. The
 * second goes straight to protocol.onResult with code -1.
 */
package com.renvozo.webview.protocol.media;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * chooseMedia的回调
 */
public final class ChooseMediaResultCallback implements Function2<Object, Object, Object> {
    public final ChooseMediaProtocol protocol;
    public final FragmentActivity activity;

    public ChooseMediaResultCallback(final ChooseMediaProtocol protocol, final FragmentActivity activity) {
        this.protocol = protocol;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        Intent takeVideoIntent = (Intent) p1;
        Intent intent = (Intent) p2;
        ChooseMediaProtocol protocol = this.protocol;
        if (takeVideoIntent != null) {
            ActivityResultFragment resultFragment = new ActivityResultFragment(takeVideoIntent, protocol);
            resultFragment.showFragment(activity);
        } else if (intent != null) {
            protocol.onResult(-1, intent);
        }
        return Unit.INSTANCE;
    }
}
