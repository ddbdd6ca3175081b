package com.renvozo.secret;

import android.content.Context;

/**
 * Plain stand-in for the maker's native secret library (libmtsecret), which can't be had here:
 * loading does nothing, and ToolMtEncode hands its input back unchanged (no decoding).
 */
public final class MtSecret {

    private MtSecret() {
    }

    public static void loadMtSecretLibrary(Context context) {
    }

    public static String ToolMtEncode(String value, boolean encode) {
        return value;
    }
}
