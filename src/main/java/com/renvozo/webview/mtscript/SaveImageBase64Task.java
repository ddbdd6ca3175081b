/*
 * Decodes base64 image data from the page and saves it to public storage, optionally showing a
 * toast with the file name. The decoded bitmap is only used to check that the bytes form an image.
 * The stored file is written from the decoded bytes themselves, labelled image/jpeg, under a name
 * from the web view provider.
 */
package com.renvozo.webview.mtscript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.renvozo.webview.WebViewResources;
import com.renvozo.webview.listener.WebViewDelegates;
import com.renvozo.webview.utils.Logger;
import com.renvozo.webview.utils.MediaFilesKt;

import app.image.ImageUtils;
import app.main.MainApplication;
import app.toast.ToastManager;

import java.io.ByteArrayInputStream;

public final class SaveImageBase64Task implements Runnable
{

    public final String base64Data;
    public final boolean showToast;

    public SaveImageBase64Task(String base64Data, boolean showToast)
    {
        this.base64Data = base64Data;
        this.showToast = showToast;
    }

    @Override
    public final void run()
    {
        String base64Data = this.base64Data;
        boolean showToast = this.showToast;
        // Saves from every instance lock SaveToClientScript.class, so they run one at a time.
        synchronized (SaveToClientScript.class) {
            try {
                byte[] imageBytes = Base64.decode(base64Data, Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                // Bytes that do not decode into a usable bitmap are not saved, and no toast is
                // shown.
                if (ImageUtils.isValidBitmap(bitmap)) {
                    MainApplication context = MainApplication.instance;
                    String fileName =
                            WebViewDelegates.webViewProvider.getFileUrl(context, base64Data, "image/jpeg");
                    String result = MediaFilesKt.saveStreamToPublicStorage(new ByteArrayInputStream(imageBytes), context, fileName, "image/jpeg");
                    // The toast appears only when it was requested and the storage write returned
                    // a result.
                    if (showToast && result != null) {
                        ToastManager.postToast(MainApplication.instance.getString(WebViewResources.string.meitu_webview_pic_save_at) + " " + fileName, false);
                    }
                }
                Logger.info("MTCommandImageBase64SaveScript", "save image success");
            } catch (Exception e) {
                Logger.error("CommonWebView", e.toString(), e);
            }
        }
    }
}
