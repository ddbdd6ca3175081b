/*
 * Function0 holding two captured values whose meaning depends on variant. Variant 0 returns an
 * enum's serial descriptor, using the cached one when present and otherwise building a new one
 * from the enum constants. Any other variant logs a failed request and passes the error to d() on
 * the callback.
 */
package app.lanvebex;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.b_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LanveBexLambda1 implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    public final Object first;
    public final Object second;

    public LanveBexLambda1(int i, Object obj, Object obj2) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    public final Object invoke() {
        Object wrap;
        switch (this.variant) {
            case 0:
                AutoEnhanceComposablesKt autoEnhanceComposablesKt = (AutoEnhanceComposablesKt) this.first;
                String str = (String) this.second;
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = autoEnhanceComposablesKt.cachedDescriptor;
                // Without a cached descriptor, build one listing every enum constant.
                if (pluginGeneratedSerialDescriptor == null) {
                    // The descriptor is named by second and sized for every constant. With two
                    // constants it gets two elements, named in enumValues order and each added
                    // with false.
                    LoraContentLambda loraContentLambda = new LoraContentLambda(str, autoEnhanceComposablesKt.enumValues.length);
                    Enum[] enumArr = autoEnhanceComposablesKt.enumValues;
                    int length = enumArr.length;
                    int i = 0;
                    while (i < length) {
                        loraContentLambda.add(enumArr[i].name(), false);
                        i++;
                    }
                    // The new descriptor is returned but not stored in cachedDescriptor here, so
                    // each call made while the cache is empty builds another one.
                    pluginGeneratedSerialDescriptor = loraContentLambda;
                }
                wrap = pluginGeneratedSerialDescriptor;
                break;
            default:
                ErrorData errorData = (ErrorData) this.first;
                b_2 apiCallback = (b_2) this.second;
                SSLog.d("LanveBexApiHelper", "getVipInfo->onSubRequestFailed:" + errorData);
                apiCallback.d(errorData);
                wrap = Unit.INSTANCE;
                break;
        }
        return wrap;
    }
}
