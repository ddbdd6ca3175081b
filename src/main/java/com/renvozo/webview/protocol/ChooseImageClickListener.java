/*
 * Handles taps in the image-source dialog. The camera and gallery views call
 * ChooseImageProtocol.openCamera or openAlbum with the stored activity and web view, and the
 * cancel view sends a null result. The dialog is dismissed after every click.
 */
package com.renvozo.webview.protocol;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.WebDialogFragment;

/**
 * 选择项目
 */
public final class ChooseImageClickListener implements View.OnClickListener {
    public final ChooseImageProtocol protocol;
    public final Activity activity;
    public final CommonWebView webView;
    public final WebDialogFragment dialog;

    public ChooseImageClickListener(final ChooseImageProtocol protocol, final FragmentActivity activity, final CommonWebView webView, final WebDialogFragment dialog) {
        this.protocol = protocol;
        this.activity = activity;
        this.webView = webView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        int id = v.getId();
        // A click on a view with any other ID makes no protocol call but still dismisses the
        // dialog.
        if (id == R.id.tv_camera) {
            // The field is typed Activity, but the constructor only accepts a FragmentActivity, so
            // this cast holds for every instance.
            protocol.openCamera((FragmentActivity) activity, webView);
        } else if (id == R.id.tv_gallery) {
            protocol.openAlbum((FragmentActivity) activity, webView);
        } else if (id == R.id.tv_cancel) {
            protocol.sendResult(null);
        }
        dialog.dismissAllowingStateLoss();
    }
}
