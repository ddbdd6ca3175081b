/*
 * Permission-dialog callback that resumes opening the camera once the dialog reports back, using
 * the saved receiver, activity and model.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class OpenCameraPermissionCallback implements RequestPermissionDialogFragment.PermissionResultCallback {
        public final MTCommandOpenCameraScript.OpenCameraReceiver receiver;
        public final Activity activity;
        public final MTCommandOpenCameraScript.Model model;

        public OpenCameraPermissionCallback(MTCommandOpenCameraScript.OpenCameraReceiver openCameraReceiver, FragmentActivity fragmentActivity, MTCommandOpenCameraScript.Model model) {
                this.receiver = openCameraReceiver;
                this.activity = fragmentActivity;
                this.model = model;
        }

        @Override
        public final void onRequestPermissionsResult(List permissions, int[] grantResults) {
                MTCommandOpenCameraScript.OpenCameraReceiver receiver = this.receiver;
                MTCommandOpenCameraScript.Model model = this.model;
                // Grant results are ignored. The activity was a FragmentActivity when the
                // constructor ran, and it goes to the static openCamera together with the
                // receiver's outer script.
                MTCommandOpenCameraScript.openCamera(receiver.outer, this.activity, model);
        }
}
