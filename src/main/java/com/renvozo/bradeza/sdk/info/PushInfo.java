package com.renvozo.bradeza.sdk.info;

import java.io.Serializable;

/**
 * One push message as parsed from its payload (app.push.PayloadParser). The raw payload is kept,
 * so that a message can be cached and parsed again.
 */
public class PushInfo implements Serializable {

    public String id;
    public String pkg;
    public String scheme;
    public String title;
    public String desc;
    public String payload;
    /** A light push is shown by the SDK itself and opens its scheme in pkg. */
    public boolean light;

    public boolean isLightPush() {
        return light;
    }

    @Override
    public String toString() {
        return "PushInfo{id=" + id + ", pkg=" + pkg + ", scheme=" + scheme + ", light=" + light + "}";
    }
}
