package com.renvozo.library.analytics.base.contract;

import com.renvozo.library.analytics.base.content.BaseTConfig;

/**
 * Stand-in for the analytics SDK's GID contract (the maker's SDK layer, not in the tree): the
 * provider, model and change callback that app.datafinder.FakerGidProvider implements and returns.
 */
public interface Gid {

    interface GidModel {
        String getId();

        int getStatus();
    }

    interface GidChangedCallback {
    }

    interface GidProvider {
        GidModel get(BaseTConfig config, GidChangedCallback callback, boolean isMainProcess);
    }
}
