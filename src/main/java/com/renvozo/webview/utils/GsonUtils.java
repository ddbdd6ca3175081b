package com.renvozo.webview.utils;

import com.google.gson.Gson;

/**
 * The one Gson of the web view module (replies to pages, parameters of commands).
 */
public final class GsonUtils {

    public static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return gson;
    }
}
