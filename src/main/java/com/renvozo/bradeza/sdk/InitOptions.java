package com.renvozo.bradeza.sdk;

import com.renvozo.bradeza.sdk.info.PushChannel;

import java.util.List;

/**
 * Settings handed to MeituPush.initAsync; PushManager.applyInitOptions stores them. Hours of
 * -1 mean no quiet period.
 */
public class InitOptions {

    private boolean showLog;
    private String gid;
    private long uid;
    private String flavor;
    private boolean openTest;
    private boolean useHttpSig;
    private String country;
    private String appLang;
    private int startHour = -1;
    private int endHour = -1;
    private boolean useJPush;
    private boolean appAllowSelfWake;
    private List<PushChannel> lazyInitList;
    private boolean allowBrandTokenOnReceiveTokenAtCombinMode;

    public InitOptions setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public boolean getShowLog() {
        return showLog;
    }

    public InitOptions setGID(String gid) {
        this.gid = gid;
        return this;
    }

    public String getGID() {
        return gid;
    }

    public InitOptions setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public InitOptions setFlavor(String flavor) {
        this.flavor = flavor;
        return this;
    }

    public String getFlavor() {
        return flavor;
    }

    /** Test servers; MeituPush.initAsync hands it on to MeituPush.isOpenTest. */
    public InitOptions setOpenTest(boolean openTest) {
        this.openTest = openTest;
        return this;
    }

    public boolean isOpenTest() {
        return openTest;
    }

    public InitOptions setUseHttpSig(boolean useHttpSig) {
        this.useHttpSig = useHttpSig;
        return this;
    }

    public boolean isUseHttpSig() {
        return useHttpSig;
    }

    public InitOptions setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public InitOptions setAppLang(String appLang) {
        this.appLang = appLang;
        return this;
    }

    public String getAppLang() {
        return appLang;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public boolean isUseJPush() {
        return useJPush;
    }

    public boolean isAppAllowSelfWake() {
        return appAllowSelfWake;
    }

    public List<PushChannel> getLazyInitList() {
        return lazyInitList;
    }

    public boolean isAllowBrandTokenOnReceiveTokenAtCombinMode() {
        return allowBrandTokenOnReceiveTokenAtCombinMode;
    }
}
