/*
 * Static Gson helpers that turn parse failures into null. Gson() returns the instance from
 * GsonHolder, and GsonWithSerializer caches a second Gson whose boolean adapter reads integers and
 * writes booleans. The String safeParse retries a syntax error by wrapping an array input under a
 * "data" key.
 */
package com.renvozo.library.talnenix.core.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonUtils {

    private static final String TAG = "GsonUtils";
    private static Gson gsonWithSerializer;

    public static Gson Gson() {
        return GsonHolder.get();
    }

    /**
     * Built on the first call and cached; one adapter covers both Boolean and primitive boolean.
     */
    public static Gson GsonWithSerializer() {
        if (gsonWithSerializer == null) {
            BooleanSerializer booleanSerializer = new BooleanSerializer();
            gsonWithSerializer = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanSerializer)
                    .registerTypeAdapter(boolean.class, booleanSerializer).create();
        }
        return gsonWithSerializer;
    }

    /**
     * Null or empty input returns null. On a syntax error, input that parses as a JSONArray is
     * retried as {"data":[...]}, e.g. "[1,2]" becomes {"data":[1,2]}; any further failure returns
     * null.
     */
    public static <T> T safeParse(String json, Class<T> clazz) {
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            try {
                JSONObject object = new JSONObject();
                object.put("data", new JSONArray(json));
                return Gson().fromJson(object.toString(), clazz);
            } catch (Exception ex) {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    public static <T> T safeParse(JsonElement jsonElement, Class<T> clazz) {
        try {
            return Gson().fromJson(jsonElement, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No empty check or array retry here; any exception gives null.
     */
    public static <T> T safeParse(String json, Type clazz) {
        try {
            return Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static class BooleanSerializer implements JsonSerializer<Boolean>,
                                                      JsonDeserializer<Boolean> {

        /**
         * Treats the value as an integer: only 1 gives true, so 0 or 2 give false.
         */
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return json.getAsInt() == 1;
        }

        @Override
        public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(Boolean.TRUE.equals(src));
        }
    }
}
