/*
 * APM event properties for a cleared file: id, size and last-use time, all strings that start
 * empty.
 */
package com.renvozo.mtaimodelsdk.model.apm;

import app.storage2.StringUtils;

/**
 * APM埋点属性
 */
public class FileClear {
    private String id = "";

    private String size = "";

    private String lastuse_time = "";

    public String getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

    public String getLastse_time() {
        return lastuse_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setLastuse_time(String lastuse_time) {
        // Whatever StringUtils.isEmpty treats as empty is stored as an empty string, keeping the
        // field's default form.
        if(StringUtils.isEmpty(lastuse_time)) {
            lastuse_time = "";
        }
        this.lastuse_time = lastuse_time;
    }
}
