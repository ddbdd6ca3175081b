/*
 * Produces a new array of string-kind descriptors on each invoke, one for each of the first
 * $argCount element names of the owning descriptor.
 */
package app.lanvebex;

import app.descriptor.DescriptorFactory;
import app.descriptor.PrimitiveKind;
import app.descriptor.SerialDescriptor;

import kotlin.jvm.functions.Function0;

public final class PathArrayBuilder implements Function0 {
    public final int $argCount;
    public final String $spec;
    public final LoraContentLambda owner;

    public PathArrayBuilder(int i, String str, LoraContentLambda loraContentLambda) {
        this.$argCount = i;
        this.$spec = str;
        this.owner = loraContentLambda;
    }

    public final Object invoke() {
        // Zero gives an empty array, and a $argCount above the length of elementNames throws
        // ArrayIndexOutOfBoundsException. With spec "Color" and names RED and GREEN, the array
        // holds "Color.RED" and "Color.GREEN".
        SerialDescriptor[] serialDescriptorArr = new SerialDescriptor[this.$argCount];
        // One descriptor per element, named "<spec>.<element name>".
        for (int i = 0; i < this.$argCount; i++) {
            String elementDescriptor = androidx.compose.ui.platform.t.a(this.$spec, '.').append(this.owner.elementNames[i]).toString();
            serialDescriptorArr[i] = DescriptorFactory.build(elementDescriptor, PrimitiveKind.STRING.INSTANCE,
                    new SerialDescriptor[0]);
        }
        return serialDescriptorArr;
    }
}
