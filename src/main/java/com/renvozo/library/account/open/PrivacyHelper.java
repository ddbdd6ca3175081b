package com.renvozo.library.account.open;

/**
 * The two collection switches that MTAccount sets and reads: whether the host allows the SDK to
 * collect information at all, and whether the signed-in user does (the online config's
 * allow_collect). Both stay off until set.
 */
final class PrivacyHelper {
    static volatile boolean isAllowCollect = false;
    static volatile boolean isAllowCollectForUser = false;

    private PrivacyHelper() {
    }
}
