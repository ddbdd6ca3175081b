/*
 * Serializable bean of app and engine details: debug flag, app and engine versions, token and
 * extension strings, app name, uid and gnum. Accessors store and return fields unchanged, except
 * that the gnum getter ignores its field and asks GidServer for an id instead.
 */
package com.renvozo.mtaimodelsdk.model;

import android.content.Context;

import com.renvozo.library.analytics.gid.GidServer;

import java.io.Serializable;

public class MTAIEffectBaseInfoModel implements Serializable {

    private boolean isDebug;

    private String appVersion;

    private String aienginVersion;

    private String extToken;

    private String extensionStr;

    private String appName;

    private String uid;

    /**
     * Written only by the deprecated setter; getGnum never reads this field.
     */
    private String gnum = "";

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAienginVersion() {
        return aienginVersion;
    }

    public void setAienginVersion(String aienginVersion) {
        this.aienginVersion = aienginVersion;
    }

    public String getExtToken() {
        return extToken;
    }

    public void setExtToken(String extToken) {
        this.extToken = extToken;
    }

    public String getAppName() {
        return appName;
    }

    public String getExtensionStr() {
        return extensionStr;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setExtensionStr(String extensionStr) {
        this.extensionStr = extensionStr;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    // gid为空时返回默认值
    public String getGnum(Context context) {
        // Queried on every call, so the value follows GidServer rather than anything stored here.
        // An empty id yields the fixed fallback string, and any non-empty id is returned as is.
        String result = GidServer.INSTANCE.getGid(context);
        if (result.isEmpty()) {
            return "7765787383";
        } else {
            return result;
        }
    }

    /**
     * Setting this has no effect on what getGnum returns.
     */
    @Deprecated
    public void setGnum(String gnum) {
        this.gnum = gnum;
    }
}
