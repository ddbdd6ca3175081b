/*
 * Click handler shared by the camera, gallery and cancel views of a chooser dialog. It dispatches
 * on the clicked view id: camera and gallery start the matching ChooseImageProtocol flow, and
 * cancel sends a null result. The dialog is dismissed after every click, including clicks on views
 * with any other id.
 */
package com.renvozo.webview.protocol;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.ChooserDialogFragment;

public final class CameraGalleryCancelClickListener implements View.OnClickListener {
    public CameraGalleryCancelClickListener(ChooseImageProtocol protocol, FragmentActivity activity, CommonWebView webView,
            ChooserDialogFragment dialog) {
        this.protocol = protocol;
        this.activity = activity;
        this.webView = webView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.tv_camera) {
            // The cast cannot fail because the constructor only accepts a FragmentActivity.
            protocol.openCamera((FragmentActivity) activity, webView);
        }
        if (view.getId() == R.id.tv_gallery) {
            protocol.openAlbum((FragmentActivity) activity, webView);
        }
        if (view.getId() == R.id.tv_cancel) {
            protocol.sendResult(null);
        }
        dialog.dismissAllowingStateLoss();
    }

    public final ChooseImageProtocol protocol;
    public final Activity activity;
    public final CommonWebView webView;
    public final ChooserDialogFragment dialog;
}
