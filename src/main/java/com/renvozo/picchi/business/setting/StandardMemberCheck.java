/*
 * No-argument check that reads the member type from the VipManager singleton on each call. It
 * returns a boxed Boolean that is true only when that type equals STANDARD_MEMBER.
 */
package com.renvozo.picchi.business.setting;

import com.renvozo.picchi.foundation.service.VipManager;
import com.renvozo.picchi.foundation.service.VipMemberType;

import kotlin.jvm.functions.Function0;

public final class StandardMemberCheck implements Function0 {
    @Override
    public final Object invoke() {
        VipManager vipManager = VipManager.INSTANCE;
        vipManager.getClass();
        return Boolean.valueOf(vipManager.getVipMemberType() == VipMemberType.STANDARD_MEMBER);
    }
}
