package com.renvozo.library.appcia.base.service;

/**
 * The cloud control (MTCloudControl), registered as CLOUD_CONTROL_SERVICE: the config kept
 * locally and the one applied.
 */
public interface ICloudControlService {
    String getApplyConfig();

    String getLocalConfig();
}
