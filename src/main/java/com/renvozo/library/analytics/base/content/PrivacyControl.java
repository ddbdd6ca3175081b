package com.renvozo.library.analytics.base.content;

/**
 * Data that the SDK may collect only while its privacy control is on.
 */
public enum PrivacyControl {
    C_GID,
    C_ANDROID_ID,
    C_COUNTRY_CODE
}
