/*
 * Permission-dialog callback that, once the dialog reports back, passes the saved share-photo
 * model to the receiver's outer script.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class SharePhotoPermissionCallback implements RequestPermissionDialogFragment.PermissionResultCallback {

    public final MTCommandSharePhotoScript.SharePhotoReceiver receiver;

    public final MTCommandSharePhotoScript.Model model;

    public SharePhotoPermissionCallback(MTCommandSharePhotoScript.SharePhotoReceiver sharePhotoReceiver, MTCommandSharePhotoScript.Model model) {
        this.receiver = sharePhotoReceiver;
        this.model = model;
    }

    @Override
    public final void onRequestPermissionsResult(List permissions, int[] grantResults) {
        MTCommandSharePhotoScript.Model model = this.model;
        // Grant results are not read, so handleModel runs whatever the user chose.
        receiver.outer.handleModel(model);
    }
}
