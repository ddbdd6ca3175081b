/*
 * Handles taps in the media-source dialog. The camera and gallery views call
 * ChooseMediaProtocol.openCamera or openGallery with the activity, web view and chooser params.
 * The cancel view reports onActivityResult with code 0 and no Intent. Every click then dismisses
 * the dialog.
 */
package com.renvozo.webview.protocol.media;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.WebDialogFragment;

/**
 *
 * 点击图片、照相的回调
 */
public final class ChooseMediaClickListener implements View.OnClickListener {
    public final ChooseMediaProtocol protocol;
    public final Activity activity;
    public final CommonWebView webView;
    public final ChooseMediaProtocol.MediaChooserParams params;
    public final WebDialogFragment dialog;

    public ChooseMediaClickListener(final ChooseMediaProtocol protocol,
                             final Activity activity,
                             final CommonWebView webView,
                             final ChooseMediaProtocol.MediaChooserParams params,
                             final WebDialogFragment dialog) {
        this.protocol = protocol;
        this.activity = activity;
        this.webView = webView;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.tv_camera) {
            // The field and constructor accept any Activity, so callers must pass a
            // FragmentActivity for this cast and the gallery one to succeed.
            protocol.openCamera((FragmentActivity) activity, webView, params);
        } else if (id == R.id.tv_gallery) {
            protocol.openGallery((FragmentActivity) activity, webView, params);
        } else if (id == R.id.tv_cancel) {
            // A cancel is reported as code 0 with a null Intent, which sets it apart from the -1
            // results sent by the media callbacks.
            protocol.onActivityResult(0, null);
        }
        dialog.dismissAllowingStateLoss();
    }
}
