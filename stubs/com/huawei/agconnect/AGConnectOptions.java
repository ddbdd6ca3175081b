package com.huawei.agconnect;

/**
 * Stand-in for the AppGallery Connect options read from agconnect-services.json, which this build
 * does not have: every key is absent (null).
 */
public class AGConnectOptions {
    public String getString(String path) {
        return null;
    }
}
