/*
 * Reads the OS release, SDK level, brand, board, model and manufacturer from `Build` once, when
 * the class initialises. It nests them as a "device" object in a caller-supplied JSON payload.
 */
package app.push2;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public static final String osVersion = Build.VERSION.RELEASE;
    public static final int osVersionCode = Build.VERSION.SDK_INT;
    public static final String brand = Build.BRAND;
    public static final String board = Build.BOARD;
    public static final String model = Build.MODEL;
    public static final String manufacturer = Build.MANUFACTURER;

    public static void putDeviceInfo(JSONObject jSONObject) throws JSONException {
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("osVersion", osVersion);
        jSONObject2.put("osVersionCode", osVersionCode);
        jSONObject2.put("brand", brand);
        jSONObject2.put("board", board);
        jSONObject2.put("model", model);
        jSONObject2.put("manufacturer", manufacturer);
        // Replaces any "device" entry already present on the given object.
        jSONObject.put("device", jSONObject2);
    }
}
