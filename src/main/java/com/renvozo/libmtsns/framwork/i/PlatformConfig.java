/*
 * Holds a platform's id, name and app key; getAppKey returns the stored key passed through
 * JsonCodecKtKt.encryptString with false as its second argument, not the raw value.
 */
package com.renvozo.libmtsns.framwork.i;

import app.serial.util.JsonCodecKtKt;

public abstract class PlatformConfig {

    /**
     * Package-private fields, so code in the same package can bypass the getters and setters.
     */
    int Id;
    String Name;
    String AppKey;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getAppKey() {
        return JsonCodecKtKt.encryptString(AppKey, false);
    }


    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }
}
