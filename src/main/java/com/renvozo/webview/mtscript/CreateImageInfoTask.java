/*
 * Reads an image from a content uri on a background thread, scales it toward a target size, saves
 * it as a JPEG and builds two scripts that report its size and path to the page. The target width,
 * target height and handler code are static fields on MTCommandOpenAlbumScript, read in
 * doInBackground. They must therefore be set before the task is executed. onPostExecute resets
 * them and then loads both scripts into the web view on the main thread.
 */
package com.renvozo.webview.mtscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.Logger;

import imaging.ImageUtils;
import com.renvozo.webview.utils.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class CreateImageInfoTask extends AsyncTask<Void, Void, String[]>
{
    public final WebView webView;
    public final Uri uri;

    public CreateImageInfoTask(CommonWebView commonWebView, Uri uri)
    {
        this.webView = commonWebView;
        this.uri = uri;
    }

    @Override
    public final String[] doInBackground(Void... voids) {

        Context context = this.webView.getContext();
        String handlerCode = MTCommandOpenAlbumScript.handlerCode;
        int targetWidth = MTCommandOpenAlbumScript.targetWidth;
        int targetHeight = MTCommandOpenAlbumScript.targetHeight;

        // Holds width, then height; -1 marks a size that has not been measured.
        int[] imageSize = new int[2];
        Arrays.fill(imageSize, -1);

        Uri uri = this.uri;
        if (uri != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // full-size dimensions are known before the real decode.
            options.inJustDecodeBounds = true;
            try (InputStream boundsStream = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } catch (IOException e) {
                Logger.error("CommonWebView", e.toString(), e);
            }
            imageSize[0] = options.outWidth;
            imageSize[1] = options.outHeight;
        }

        float scale;
        // A lone target width or height fixes that side. For example, a 4000x3000 image with width
        // 800 and height 0 gets scale 0.2 and ends at 800x600.
        if (targetWidth > 0 && targetHeight == 0) {
            scale = ((float) targetWidth) / ((float) imageSize[0]);
        } else if (targetHeight > 0 && targetWidth == 0) {
            scale = ((float) targetHeight) / ((float) imageSize[1]);
        } else {
            // With both targets set, only the target for the longer side is used. A 3000x4000
            // image with targets 800x600 scales by 600/4000 = 0.15 to 450x600, and the other side
            // is not checked against its target.
            if (targetHeight > 0 && targetWidth > 0) {
                if (imageSize[0] >= imageSize[1]) {
                    scale = targetWidth / (float) imageSize[0];
                } else {
                    scale = targetHeight / (float) imageSize[1];
                }
            } else {
                // With no positive target, the image stays at its decoded size.
                scale = 1.0F;
            }

        }

        String[] scripts = new String[2];
        Logger.debug("MTJavaScriptFactory", "scale image from " + imageSize[0] + "x" + imageSize[1]);

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            Bitmap scaledBitmap;
            scaledBitmap = ImageUtils.decodeStream(inputStream);
            if (scaledBitmap == null) {
                throw new FileNotFoundException("cannot decode " + uri);
            }
            // Only a real rescale replaces the bitmap and updates the reported size. The unscaled
            // source is recycled once the scaled copy exists.
            if (scale != 1.0F && scale != 0.0F) {
                Bitmap originalBitmap = scaledBitmap;
                scaledBitmap = ImageUtils.scaleBitmap(scaledBitmap, scale);
                imageSize[0] = scaledBitmap.getWidth();
                imageSize[1] = scaledBitmap.getHeight();
                originalBitmap.recycle();
            }

            // The file name is fixed, so each run overwrites the previous copy. The external cache
            // is used when present, otherwise internal files.
            String fileName = context.getExternalCacheDir() != null ? (new File(context.getExternalCacheDir(), "createImageInfoJsString.jpg")).getPath() : (new File(context.getFilesDir(), "createImageInfoJsString.jpg")).getPath();
            ImageUtils.saveBitmap(scaledBitmap, fileName);
            scaledBitmap.recycle();

            // The result is a JavaScript array literal rather than strict JSON, with the path
            // inside single quotes.
            String result = "[{width:" + imageSize[0] + ",height:" + imageSize[1] + ",img:'" + fileName + "'" + "}]";
            scripts[0] = "javascript:MTJs.dispatchEvent('_getCameraData_'," + result + ");";
            scripts[1] = JsBridgeUtil.buildPostMessageScript(handlerCode, result);
        } catch (IOException e) {
            // If the image cannot be opened or decoded, the page gets the uri's real path and the
            // bounds-decoded size instead of a cached copy.
            String result = "[{width:" + imageSize[0] + ",height:" + imageSize[1] + ",img:'" + String.valueOf(UriUtils.getPathFromUri(context, uri)).replace("\\", "\\\\").replace("'", "\\'") + "'" + "}]";
            scripts[0] = "javascript:MTJs.dispatchEvent('_getCameraData_'," + result + ");";
            scripts[1] = JsBridgeUtil.buildPostMessageScript(handlerCode, result);
        }
        return scripts;
    }

    @Override
    public final void onPostExecute(String[] scripts) {
        // The shared request state goes back to its defaults only after doInBackground has read
        // it.
        MTCommandOpenAlbumScript.targetWidth = 0;
        MTCommandOpenAlbumScript.targetHeight = 0;
        MTCommandOpenAlbumScript.handlerCode = "0";
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(scripts[0]);
            webView.loadUrl(scripts[1]);
        }
    }
}
