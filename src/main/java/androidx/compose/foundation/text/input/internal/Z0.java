package androidx.compose.foundation.text.input.internal;

import helper.ParamCheckHelper;

import coil3.gif.GifDecoder;

import com.renvozo.library.appcia.crash.adapter.MtUnReportNativeCrashAdapter;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.foundation.http.HttpRequestMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Z0 implements Function0 {
    public final int a;
    public final Object b;

    public Z0(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode.f((TextFieldDecoratorModifierNode) this.b);
            case 1:
                return GifDecoder.a((GifDecoder) this.b);
            case 2:
                return MtUnReportNativeCrashAdapter.collectUnreportedCrashes((MtUnReportNativeCrashAdapter) this.b);
            case 3:
                LoraViewModel loraViewModel = (LoraViewModel) this.b;
                ParamCheckHelper.check(loraViewModel, "");
                loraViewModel.setLoading(false);
                return Unit.INSTANCE;
            default:
                return "consumeMessage error:" + ((HttpRequestMessage) this.b);
        }
    }
}
