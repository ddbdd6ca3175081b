/*
 * Builds a value from a serial descriptor and its current elements. Each invoke reads
 * elementsState afresh and passes the owner and that array to DescriptorSupport.create.
 */
package app.lanvebex;

import app.descriptor.SerialDescriptor;

import kotlin.jvm.functions.Function0;

public final class StateLoader implements Function0 {
    public final PluginGeneratedSerialDescriptor owner;

    public StateLoader(PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor) {
        this.owner = pluginGeneratedSerialDescriptor;
    }

    public final Object invoke() {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = this.owner;
        // The stored value must be a SerialDescriptor array, or the cast fails.
        SerialDescriptor[] serialDescriptorArr = (SerialDescriptor[]) pluginGeneratedSerialDescriptor.elementsState.getValue();
        return DescriptorSupport.create(pluginGeneratedSerialDescriptor, serialDescriptorArr);
    }
}
