package com.huawei.hms.api;

/** Client of the HMS core services (stand-in of the SDK's class; never connected here). */
public abstract class HuaweiApiClient {
}
