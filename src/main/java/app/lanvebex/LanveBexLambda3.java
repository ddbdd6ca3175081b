/*
 * Function0 with two captured values and a variant held in $rule. Variant 0 builds a string-kind
 * descriptor and leaves its element setup to a MessageMapLambda over the captured mapper. Any
 * other variant logs a successful request and passes the CommonData to b() on the callback.
 */
package app.lanvebex;

import com.renvozo.library.talnenix.bean.CommonData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.b_2;

import app.descriptor.DescriptorFactory;
import app.descriptor.PrimitiveKind;
import app.descriptor.SerialDescriptor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LanveBexLambda3 implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int $rule;
    public final Object first;
    public final Object second;

    public LanveBexLambda3(int i, Object obj, Object obj2) {
        this.$rule = i;
        this.first = obj;
        this.second = obj2;
    }

    public final Object invoke() {
        Object wrap;
        switch (this.$rule) {
            case 0:
                String str = (String) this.first;
                SelectMessageByIdMapper selectMessageByIdMapper = (SelectMessageByIdMapper) this.second;
                // The descriptor is named by first and has no type-parameter descriptors. The
                // builder lambda gets the mapper and its own variant 0, and the result of
                // buildWithBuilder is returned unchanged.
                wrap = DescriptorFactory.buildWithBuilder(str, PrimitiveKind.STRING.INSTANCE, new SerialDescriptor[0],
                        new MessageMapLambda(selectMessageByIdMapper, 0));
                break;
            default:
                b_2 apiCallback = (b_2) this.first;
                CommonData commonData = (CommonData) this.second;
                SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestSuccess");
                apiCallback.b(commonData);
                wrap = Unit.INSTANCE;
                break;
        }
        return wrap;
    }
}
