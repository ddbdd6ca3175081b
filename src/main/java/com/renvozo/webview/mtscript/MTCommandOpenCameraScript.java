package com.renvozo.webview.mtscript;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.ActivityResultFragment;
import com.renvozo.webview.listener.WebViewDelegates;
import com.renvozo.webview.utils.UnProguard;

import java.io.File;

/**
 * mtcommand://openCamera: takes a photo for the page. The host may take the request itself
 * (CommandScriptListener.onOpenCamera); otherwise, once the camera permission is granted, the
 * system camera writes the photo to a file in the cache and OpenCameraResultTask hands its path and
 * size (scaled to the page's width/height) to the page. Cancelled or denied: the cancel reply (110).
 */
public final class MTCommandOpenCameraScript extends ProtocolScript implements ActivityResultFragment.ResultCallback {

    public static volatile String handlerCode = "0";
    /** The file the camera writes the photo to; OpenCameraResultTask reports it once. */
    public static volatile String pendingPath;
    /** The wanted width and height of the returned image; 0 keeps that side free. */
    public static volatile int targetWidth = 0;
    public static volatile int targetHeight = 0;

    /** The page's params. Must stay public static with a no-arg constructor. */
    public static class Model implements UnProguard {
        public int width;
        public int height;
    }

    public final class OpenCameraReceiver extends JsonParamCallback<Model> {
        public final MTCommandOpenCameraScript outer = MTCommandOpenCameraScript.this;

        /** The page's params as sent: a host that takes the request reads its own keys from them. */
        private String params;

        public OpenCameraReceiver() {
            super(Model.class);
        }

        @Override
        public void notify(String value) {
            params = value;
            super.notify(value);
        }

        @Override
        public void onReceiveValue(Model model) {
            Activity activity = getActivity();
            CommonWebView webView = getWebView();
            if (!(activity instanceof FragmentActivity) || webView == null) {
                return;
            }
            handlerCode = getHandlerCode();
            targetWidth = model.width;
            targetHeight = model.height;
            if (mCommandScriptListener != null && mCommandScriptListener.onOpenCamera(activity, params)) {
                // The host answers later through OpenAlbumResultTask, which reads the album script's fields.
                MTCommandOpenAlbumScript.handlerCode = handlerCode;
                MTCommandOpenAlbumScript.targetWidth = model.width;
                MTCommandOpenAlbumScript.targetHeight = model.height;
                return;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera(outer, activity, model);
            } else {
                webView.getMTCommandScriptListener().requestPermissions((FragmentActivity) activity,
                        webView.getPermission(Manifest.permission.CAMERA), new OpenCameraPermissionCallback(this, (FragmentActivity) activity, model));
            }
        }
    }

    public MTCommandOpenCameraScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    @Override
    public boolean execute() {
        requestParams1(new OpenCameraReceiver());
        return true;
    }

    /** Starts the system camera when the permission is granted; else answers the page with cancel. */
    public static void openCamera(MTCommandOpenCameraScript script, Activity activity, Model model) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            script.onResult(Activity.RESULT_CANCELED, null);
            return;
        }
        File file = new File(new File(activity.getCacheDir(), "webview_camera"), "IMG_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        pendingPath = file.getAbsolutePath();
        Uri output = FileProvider.getUriForFile(activity, WebViewDelegates.webViewProvider.getAuthority(), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        new ActivityResultFragment(intent, script).showFragment((FragmentActivity) activity);
    }

    /** The camera's answer: a taken photo goes to the page, anything else cancels. */
    @Override
    public void onResult(int resultCode, Intent data) {
        CommonWebView webView = getWebView();
        String path = pendingPath;
        if (resultCode == Activity.RESULT_OK && webView != null && path != null && new File(path).length() > 0) {
            new OpenCameraResultTask(webView).execute();
            return;
        }
        String code = handlerCode;
        pendingPath = null;
        handlerCode = "0";
        targetWidth = 0;
        targetHeight = 0;
        evaluateJavascript(JsBridgeUtil.buildCancelScript(code));
    }
}
