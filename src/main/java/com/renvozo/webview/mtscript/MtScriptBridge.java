/*
 * Builds javascript: URL strings that hand image data, camera results and cancel codes to the
 * page's MTJs object, and turns raw values sent from the page into Java objects. postImageData and
 * scaleCameraImage read an image from a file path, may resize it, and pass their payload through
 * postMessage together with the callback name. parseJsValue stands alone and tries JSON object,
 * JSON array, quoted text, boolean, integer and decimal forms in that order. Every member is
 * static and no state is kept between calls.
 */
package com.renvozo.webview.mtscript;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import androidx.compose.foundation.gestures.A_2;
import androidx.compose.material3.A2_2;
import androidx.media3.transformer.q;

import com.google.gson.JsonParser;
import com.renvozo.webview.utils.WebLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import imaging.ImageUtils;
import text.StringTrimmer;

public final class MtScriptBridge {

    /**
     * Returns a postMessage string whose data is {"img":"<base64>"}. Images above maxPixels are
     * decoded through ImageUtils.decodeBitmap with that limit and re-encoded as JPEG at quality
     * 100. Smaller images are sent as their raw file bytes. A missing file gives an empty img
     * value, and read errors are thrown to the caller.
     */
    public static String postImageData(final String callbackName, final String path) throws Exception {
        final int maxPixels = 1920000;
        final int[] size = ImageUtils.getImageSize(path);
        // Example: 2000x1000 is 2,000,000 pixels, which is above 1,920,000, so the image is
        // decoded and re-encoded. 1600x1200 is exactly 1,920,000, which is not greater, so the
        // file is sent unchanged.
        if (size[0] * size[1] > maxPixels) {
            Bitmap bitmap = ImageUtils.decodeBitmap(maxPixels, path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageData = baos.toByteArray();
            return postMessage(callbackName, "{\"img\":\"" + new String(Base64.encode(imageData, Base64.NO_WRAP)) + "\"}");
        } else {
            StringBuilder jsData = new StringBuilder("{\"img\":\"");
            byte[] imageBuffer = new byte[0];
            File imageFile = new File(path);
            if (imageFile.exists()) {
                FileInputStream inputStream = new FileInputStream(imageFile);
                ByteArrayOutputStream os = new ByteArrayOutputStream(1024 * 2);
                byte[] buffer = new byte[1024];
                int len = -1;
                // The file is copied in 1024-byte chunks, and only len bytes of each read are
                // written because the last read may fill the buffer only partly.
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    os.flush();
                }
                os.close();
                inputStream.close();
                imageBuffer = os.toByteArray();
            }
            jsData.append(new String(Base64.encode(imageBuffer, Base64.NO_WRAP)));
            jsData.append("\"}");
            return postMessage(callbackName, jsData.toString());
        }
    }

    /**
     * Picks a scale factor from the requested width and height, where 0 means that side is free.
     * When the factor is not 1, it saves a resized copy next to the original. It returns two
     * javascript: strings built from the same data: a _getCameraData_ event and a postMessage to
     * callbackName.
     */
    public static String[] scaleCameraImage(int width, int height, String callbackName, String path) {
        int[] size = ImageUtils.getImageSize(path);
        float scale = 1.0f;
        if (width > 0 && height == 0) {
            scale = (float) width / size[0];
        } else if (width == 0 && height > 0) {
            scale = (float) height / size[1];
        } else if (width > 0 && height > 0) {
            // When both bounds are set, the longer side decides. A 4000x3000 image with width 1000
            // gives 1000/4000 = 0.25, whatever height is. Negative values, or both values at 0,
            // keep the scale at 1.
            scale = size[0] >= size[1] ?
                    (float) width / size[0] :
                    (float) height / size[1];
        }
        // If scaleBitmap is null, size and path stay those of the original file, so the page is
        // told about the unscaled image.
        if (scale != 1.0f) {
            Bitmap bitmap = ImageUtils.decodeBitmap(-1, path);
            Bitmap scaleBitmap = ImageUtils.scaleBitmap(bitmap, scale);
            if (scaleBitmap != null) {
                WebLogger.log("MTJavaScriptFactory", "scale image from " + size[0] + "x" + size[1]);
                // size is overwritten after scaling so the reported dimensions match the saved
                // file rather than the requested bounds.
                size[0] = scaleBitmap.getWidth();
                size[1] = scaleBitmap.getHeight();
                String sizeStr = size[0] + "x" + size[1];
                path = A2_2.b(path, "_", sizeStr);
                ImageUtils.saveBitmap(scaleBitmap, path);
                scaleBitmap.recycle();

                WebLogger.log("MTJavaScriptFactory", "scale image to " + sizeStr);
            }
        }
        // The payload is a JavaScript literal with unquoted keys and a single-quoted path, not
        // strict JSON.
        final String data = "[{width:" + size[0] + ",height:" + size[1] + ",img:'" + path + "'}]";
        return new String[] {
                A_2.a("javascript:MTJs.dispatchEvent('_getCameraData_',", data, ");"),
                postMessage(callbackName, data)
        };
    }

    /**
     * Reports a cancel to callbackName with data {code:110}.
     */
    public static String postCameraCancel(final String callbackName) {
        return A_2.a("javascript:MTJs.postMessage({handler: ", callbackName, ", data: { code:110}});");
    }

    /**
     * callbackName goes into the script as is, without quotes, so it must already be a valid
     * JavaScript expression. Empty or null data is replaced by the literal ''.
     */
    public static String postMessage(final String callbackName, final String data) {
        return q.a("javascript:MTJs.postMessage({handler: ", callbackName, ", data: ",
                TextUtils.isEmpty(data) ? " '' " : data, "});");
    }

    /**
     * Empty or null input gives "". Brace or bracket text gives a Gson JsonObject or JsonArray.
     * Text wrapped in single or double quotes goes through StringTrimmer.trim(1, 1, ...). "true"
     * and "false" give Booleans. After that a Long and then a Double are tried, and anything else
     * comes back unchanged. Example: "42" gives Long 42, "4.2" gives Double 4.2, and "abc" stays a
     * String.
     */
    public static Object parseJsValue(final String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.startsWith("{") && value.endsWith("}")) {
            try {
                // Wrapped text that fails to parse drops through to the number attempts, and if
                // those fail too, the original string is returned.
                return new JsonParser().parse(value).getAsJsonObject();
            } catch (Exception e) {
            }
        } else if (value.startsWith("[") && value.endsWith("]")) {
            try {
                return new JsonParser().parse(value).getAsJsonArray();
            } catch (Exception e) {
            }
        } else if ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\""))) {
            return StringTrimmer.trim(1, 1, value);
        } else if ("true".equals(value)) {
            return true;
        } else if ("false".equals(value)) {
            return false;
        }

        try {
            return Long.parseLong(value);
        } catch (Exception e) {
        }

        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
        }

        return value;
    }

}
