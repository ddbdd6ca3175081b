/*
 * Click handler for the camera, gallery and cancel views of a media chooser dialog. Camera and
 * gallery open the matching ChooseMediaProtocol chooser with the stored chooser parameters. Cancel
 * reports result code 0, the value of Activity.RESULT_CANCELED, with no data. The dialog is
 * dismissed after any click, whichever view was hit.
 */
package com.renvozo.webview.protocol.media;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.ChooserDialogFragment;

public final class MediaChooserClickListener implements View.OnClickListener {
    /**
     * The activity is typed as Activity, but the camera and gallery clicks cast it to
     * FragmentActivity, so callers must pass a FragmentActivity or those clicks throw
     * ClassCastException.
     */
    public MediaChooserClickListener(ChooseMediaProtocol protocol, Activity activity, CommonWebView webView,
            ChooseMediaProtocol.MediaChooserParams chooserParams, ChooserDialogFragment dialog) {
        this.protocol = protocol;
        this.activity = activity;
        this.webView = webView;
        this.chooserParams = chooserParams;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.tv_camera) {
            protocol.openCameraChooser((FragmentActivity) activity, webView, chooserParams);
        }
        if (view.getId() == R.id.tv_gallery) {
            protocol.openAlbumChooser((FragmentActivity) activity, webView, chooserParams);
        }
        if (view.getId() == R.id.tv_cancel) {
            protocol.onResult(0, null);
        }
        dialog.dismissAllowingStateLoss();
    }

    public final ChooseMediaProtocol protocol;
    public final Activity activity;
    public final CommonWebView webView;
    public final ChooseMediaProtocol.MediaChooserParams chooserParams;
    public final ChooserDialogFragment dialog;
}
