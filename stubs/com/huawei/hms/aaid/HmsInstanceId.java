package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/**
 * Stand-in for the HMS instance-id client (the SDK is not available here): without HMS core on
 * the device no token can be had, so getToken fails.
 */
public final class HmsInstanceId {
    /** HMS status code for "HMS core not installed". */
    private static final int HMS_NOT_AVAILABLE = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_NOT_AVAILABLE, "HMS core not available");
    }
}
