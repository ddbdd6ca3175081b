/*
 * No-argument callback whose result depends on an integer type tag: type 0 does nothing and
 * returns Unit, and any other type returns a Boolean.
 */
package com.renvozo.picchi.business.onboarding;

import com.renvozo.picchi.foundation.service.upload.ResourceUploadManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UploadFlagCheck implements Function0 {

    public final int type;

    public UploadFlagCheck(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        boolean changed;
        switch (this.type) {
            case 0:
                return Unit.INSTANCE;
            // The cached value must be a Boolean, and a null cached value throws
            // NullPointerException on unboxing.
            default:
                // True when the current region flag differs from the cached one.
                if (ResourceUploadManager.isIpCn() != ((Boolean) ResourceUploadManager.cachedIpCn.getValue()).booleanValue()) {
                    changed = true;
                } else {
                    changed = false;
                }
                return Boolean.valueOf(changed);
        }
    }
}
