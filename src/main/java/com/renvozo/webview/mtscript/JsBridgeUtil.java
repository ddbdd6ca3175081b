/*
 * Turns picked or captured images and arbitrary values into javascript: URL strings that call
 * MTJs.postMessage or MTJs.dispatchEvent on the page. It also parses strings coming from the page
 * into Gson or Java values. An image result is either Base64 file or JPEG bytes wrapped in an img
 * object, or a width/height/path array for a possibly scaled copy. Every posting builder puts the
 * callback id into the script unquoted, so the id must already be a valid JavaScript expression
 * such as a number.
 */
package com.renvozo.webview.mtscript;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonParser;
import com.renvozo.webview.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import imaging.ImageUtils;

public final class JsBridgeUtil {

    /**
     * Large images are re-encoded as JPEG, while smaller ones are sent as their original file
     * bytes, so the img value holds whatever format the file is stored in.
     */
    public static String buildImageResultScript(final String callbackid, final String filePath) throws Exception {
        int[] imageSize = ImageUtils.getImageSize(filePath);
        // Width times height is compared to 1920000: 1600x1200 gives exactly 1920000 and takes the
        // raw-bytes branch, while 1601x1200 is re-encoded.
        if (imageSize[0] * imageSize[1] > 1920000) {
            final Bitmap bitmap = ImageUtils.loadBitmap(1920000, filePath);
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            final byte[] datas = bos.toByteArray();
            return buildPostMessageScript(callbackid, "{\"img\":\"" + new String(Base64.encode(datas,
                    Base64.NO_WRAP)) + "\"}");
        } else {
            StringBuilder script = new StringBuilder("{\"img\":\"");
            // Stays empty when the file does not exist, which yields an empty img value instead of
            // an error.
            byte[] datas = new byte[0];

            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 2);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                    bos.flush();
                }
                bos.close();
                fis.close();
                datas = bos.toByteArray();
            }
            return buildPostMessageScript(callbackid, script.append(new String(Base64.encode(datas, Base64.NO_WRAP))).append("\"}").toString());
        }
    }

    /**
     * 按给定宽高缩放图片（保持比例），返回dispatchEvent脚本和postMessage脚本
     */
    public static String[] buildCameraDataScripts(int width, int height, String callbackid, String filePath) {
        int[] imageSize = ImageUtils.getImageSize(filePath);
        float ratio = 1.0f;
        // Width alone sets the ratio from the source width; for example, width 800 on a 1600x1200
        // image gives 0.5.
        if (width > 0 && height == 0) {
            ratio = width / (float) imageSize[0];
        } else if (height > 0 && width == 0) {
            ratio = height / (float) imageSize[1];
        } else if (height > 0 && width > 0) {
            // With both limits given, only one side is used: a landscape or square image scales by
            // width and a portrait one by height. For example, width 800 and height 100 on
            // 1600x1200 gives 800x600.
            if (imageSize[0] >= imageSize[1]) {
                ratio = width / (float) imageSize[0];
            } else {
                ratio = height / (float) imageSize[1];
            }
        }

        // The ratio stays exactly 1 when no usable size is given, or when the request equals the
        // source side. In that case the bitmap is not loaded and the original path is reported.
        if (ratio != 1.0f) {
            Bitmap sourceBitmap = ImageUtils.loadBitmap(-1, filePath);
            Bitmap bitmap = ImageUtils.scaleBitmap(sourceBitmap, ratio);
            // If scaling returns null, the original size and path are reported unchanged.
            if (bitmap != null) {
                Logger.d("MTJavaScriptFactory", "scale image from " + imageSize[0] + "x" + imageSize[1]);

                imageSize[0] = bitmap.getWidth();
                imageSize[1] = bitmap.getHeight();
                String imageSizeStr = imageSize[0] + "x" + imageSize[1];
                // The scaled copy goes to a new path with its size appended; for example,
                // photo.jpg becomes photo.jpg_800x600.
                filePath = filePath + "_" + imageSizeStr;
                ImageUtils.saveBitmap(bitmap, filePath);
                bitmap.recycle();

                Logger.d("MTJavaScriptFactory", "scale image to " + imageSizeStr);
            }
        }

        // A JavaScript object literal with unquoted keys and a single-quoted path, not strict
        // JSON, so it only works once spliced into script text.
        String imageinfoJSONString = "[{width:" + imageSize[0] + ",height:" + imageSize[1] + ",img:'" + filePath + "'}]";
        String[] result = new String[2];
        result[0] = "javascript:MTJs.dispatchEvent('_getCameraData_'," + imageinfoJSONString + ");";
        result[1] = buildPostMessageScript(callbackid, imageinfoJSONString);
        return result;
    }

    public static String buildCancelScript(String callbackid) {
        // Sends data with code 110 to the callback, with the handler inserted unquoted as in
        // buildPostMessageScript.
        return "javascript:MTJs.postMessage({handler: " + callbackid + ", data: { code:110}});";
    }

    public static String buildPostMessageScript(String callbackid, String data) {
        // Null or empty data is sent as a JavaScript empty string literal so the generated call
        // stays syntactically complete.
        return "javascript:MTJs.postMessage({handler: " + callbackid + ", data: " + (TextUtils.isEmpty(data) ? " '' " : data) + "});";
    }

    /**
     * 将字符串解析为JsonObject、JsonArray、去掉引号的字符串、布尔值或数字，无法解析时原样返回
     */
    public static Object parseJsonValue(String jsonValue) {
        if (jsonValue == null || jsonValue.isEmpty()) {
            return "";
        } else if (jsonValue.startsWith("{") && jsonValue.endsWith("}")) {
            try {
                JsonParser parser = new JsonParser();
                return parser.parse(jsonValue).getAsJsonObject();
            } catch (Exception ignored) {
            }
        } else if (jsonValue.startsWith("[") && jsonValue.endsWith("]")) {
            try {
                JsonParser parser = new JsonParser();
                return parser.parse(jsonValue).getAsJsonArray();
            } catch (Exception ignored) {
            }
        } else {
            // The length check keeps a single quote character from being stripped to nothing. Both
            // ends must use the same quote type, otherwise the value falls through.
            if (jsonValue.length() > 1 && (jsonValue.startsWith("'") && jsonValue.endsWith("'") || jsonValue.startsWith("\"") && jsonValue.endsWith("\""))) {
                return jsonValue.substring(1, jsonValue.length() - 1);
            }
            // Only the exact lowercase words match; "True" continues to the number checks.
            if ("true".equals(jsonValue)) {
                return true;
            }
            if ("false".equals(jsonValue)) {
                return false;
            }
            // Integers are tried before doubles, so "42" yields Long 42 and "4.2" yields Double
            // 4.2. Anything that fails both is returned as the raw string.
            try {
                return Long.parseLong(jsonValue);
            } catch (Exception ignored) {
            }
            try {
                return Double.parseDouble(jsonValue);
            } catch (Exception ignored) {
            }
            return jsonValue;
        }
        return jsonValue;
    }
}
