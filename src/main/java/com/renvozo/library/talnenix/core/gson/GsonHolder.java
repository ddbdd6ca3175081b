package com.renvozo.library.talnenix.core.gson;

import com.google.gson.Gson;

/**
 * The shared plain Gson of GsonUtils.Gson(), created when first asked for (holder idiom).
 */
final class GsonHolder {

    private GsonHolder() {
    }

    private static final class Instance {
        static final Gson GSON = new Gson();
    }

    static Gson get() {
        return Instance.GSON;
    }
}
