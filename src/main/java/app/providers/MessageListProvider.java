package app.providers;

import Zb.f_2;

import app.serializers.LoraTypeSerializer;

import com.renvozo.picchi.businessv2.main.message.CreateCreatorDNALiveMessageInput;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value chosen by kind when invoked: 0 the ConfigHolder singleton, 1 a new
 * LoraTypeSerializer, any other value a new f_2 over the CreateCreatorDNALiveMessageInput
 * serializer.
 */
public final class MessageListProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;

    public MessageListProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 1 and default create a new object per call; kind 0 returns the same instance each
        // time.
        switch (this.kind) {
            case 0:
                return ConfigHolder.INSTANCE;
            case 1:
                return new LoraTypeSerializer();
            default:
                return new f_2<>(CreateCreatorDNALiveMessageInput.Serializer.INSTANCE);
        }
    }
}
