/*
 * Implements the gid provider contract by passing each lookup, with its change callback and
 * force-fetch flag, straight to GidHelper.getGidModel.
 */
package com.renvozo.library.analytics.gid.core;

import com.renvozo.library.analytics.base.content.BaseTConfig;
import com.renvozo.library.analytics.base.contract.Gid;

/**
 * GidProvider实现类
 * {@link com.renvozo.library.analytics.base.contract.Gid} 定义了抽象的gid提供者，
 * gid包实现了他们的提供者
 */
public final class GidProviderImpl implements Gid.GidProvider {

    @Override
    public final Gid.GidModel get(BaseTConfig config, Gid.GidChangedCallback callback, boolean forceFetch) {
        return GidHelper.getGidModel(config, callback, forceFetch);
    }
}
