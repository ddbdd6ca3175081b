/*
 * Wraps three small no-argument actions behind one Function0. invoke picks the body by variant and
 * casts the single captured object to the type that body expects. Variant 0 collects the
 * descriptors of a serial descriptor's child serializers. Variant 1 logs and then calls a() on a
 * callback. Every other variant sets a Compose boolean state to false.
 */
package app.lanvebex;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.L2_2;

import java.util.ArrayList;

import app.layout2.SerialCodec;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LanveBexLambda0 implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int variant;
    /**
     * Its runtime type must match the variant; a wrong pairing fails with ClassCastException
     * inside invoke.
     */
    public final Object captured;

    public LanveBexLambda0(Object obj, int i) {
        this.variant = i;
        this.captured = obj;
    }

    public final Object invoke() {
        Object wrap;
        switch (this.variant) {
            case 0:
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = (PluginGeneratedSerialDescriptor) this.captured;
                GeneratedSerializer generatedSerializer = pluginGeneratedSerialDescriptor.generatedSerializer;
                // Stays null when there is no generated serializer, so wrap then receives null
                // rather than an empty list.
                ArrayList arrayList = null;
                if (generatedSerializer != null) {
                    SerialCodec[] childSerializers = generatedSerializer.getChildSerializers();
                    arrayList = new ArrayList(childSerializers.length);
                    for (SerialCodec descriptor : childSerializers) {
                        // Keeps child order: three child serializers yield a three-item list of
                        // their descriptors in the same positions.
                        arrayList.add(descriptor.getDescriptor());
                    }
                }
                wrap = ResultWrapper.wrap(arrayList);
                break;
            case 1:
                L2_2 lanveBexManagerRequestCallback = (L2_2) this.captured;
                SSLog.d("LanveBexApiHelper", "unSignContract->onSubRequestComplete");
                lanveBexManagerRequestCallback.a();
                wrap = Unit.INSTANCE;
                break;
            // Catches every variant other than 0 and 1, so 2 and -1 both clear the state.
            default:
                MutableState mutableState = (MutableState) this.captured;
                mutableState.setValue(Boolean.FALSE);
                wrap = Unit.INSTANCE;
                break;
        }
        return wrap;
    }
}
