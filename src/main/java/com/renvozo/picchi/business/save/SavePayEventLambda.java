/*
 * Boolean callback whose behavior depends on the type code given at construction. With code 0, a
 * true value logs a pay-success event and then resets SaveDiscountPopupManager. The event is built
 * from the manager's static touch type, source and optional material id plus the current VIP
 * level; false does nothing. Any other code stores the value under a debug preference key.
 */
package com.renvozo.picchi.business.save;

import com.renvozo.library.mtsubxml.ui.EventLogHelper;
import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.foundation.service.VipManager;
import com.renvozo.picchi.foundation.service.VipMemberTypeKt;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;
import com.renvozo.picchi.business.settings.SettingsRepo;
import app.prefs.Prefs;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class SavePayEventLambda implements Function1 {
    public final int type;

    public SavePayEventLambda(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.type;
        Boolean bool2 = (Boolean) obj;
        switch (i) {
            case 0:
                if (bool2.booleanValue()) {
                    Pair[] pairArr = new Pair[4];
                    pairArr[0] = TuplesKt.to("touch_type", SaveDiscountPopupManager.touchType);
                    pairArr[1] = TuplesKt.to("source", SaveDiscountPopupManager.source);
                    VipManager.instance.getClass();
                    pairArr[2] = TuplesKt.to("vip_level_now", VipMemberTypeKt.toLabel(VipManager.getVipMemberType()));
                    pairArr[3] = TuplesKt.to("pay_window_type", 2);
                    Map mutableMapOf = MapsKt.mutableMapOf(pairArr);
                    // material_id is added only when it is set, so a null id leaves the map with
                    // its four fixed entries.
                    String str = SaveDiscountPopupManager.materialId;
                    if (str != null) {
                        mutableMapOf.put("material_id", str);
                    }
                    EventLogHelper.logEvent(AnalyticsUtil.INSTANCE, "vip_halfwindow_pay_success", "eventId", "vip_halfwindow_pay_success", mutableMapOf);
                    SaveDiscountPopupManager saveDiscountPopupManager = SaveDiscountPopupManager.INSTANCE;
                    // The reset runs after logging, so the event carries the manager's values from
                    // before the reset.
                    SaveDiscountPopupManager.reset();
                }
                break;
            default:
                bool2.booleanValue();
                Picchi.INSTANCE.getClass();
                SettingsRepo.INSTANCE.getClass();
                // Every non-zero code writes the Boolean as given, whether true or false.
                Prefs.INSTANCE.putBoolean("debugLoraTrainCancelButton", bool2);
                break;
        }
        return Unit.INSTANCE;
    }
}
