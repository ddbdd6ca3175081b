package com.renvozo.secret;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the maker's native request-signing library (not available here). It signs the
 * request path, its parameter values and the app id with the time, as the real one does, but with
 * a plain SHA-256 digest, so no real server accepts the signature.
 */
public final class SigEntity {
    private static final String SIG_VERSION = "1.3";
    private static volatile Context sContext;

    public String sig;
    public String sigTime;
    public String sigVersion;

    public static Context getContext() {
        return sContext;
    }

    public static SigEntity generatorSig(String path, String[] values, String appId, Object context) {
        if (context instanceof Context) {
            sContext = ((Context) context).getApplicationContext() != null
                    ? ((Context) context).getApplicationContext() : (Context) context;
        }
        return generatorSig(path, values, appId);
    }

    public static SigEntity generatorSig(String path, String[] values, String appId) {
        SigEntity entity = new SigEntity();
        entity.sigTime = String.valueOf(System.currentTimeMillis());
        entity.sigVersion = SIG_VERSION;
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        if (values != null) {
            for (String value : values) {
                if (value != null) sb.append(value);
            }
        }
        sb.append(appId == null ? "" : appId).append(entity.sigTime);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            entity.sig = hex.toString();
        } catch (Exception e) {
            entity.sig = "";
        }
        return entity;
    }
}
