package app.serializers

import Xb.m
import Zb.P0_2
import com.renvozo.picchi.business.main.lora.LoraRewardGrantResult

class LoraRewardGrantResultSerializer : Vb.c_2 {
    val descriptor: P0_2 =
        m.a("LoraRewardGrantResult", Xb.e_2.f_2.a)

    override fun a(): Xb.f_2 = descriptor

    override fun e(encoder: Yb.f_2, value: Any) {
        encoder.B((value as LoraRewardGrantResult).value)
    }

    override fun b(decoder: Yb.e_2): Any {
        val code = decoder.f()
        // An unmatched code decodes to UNKNOWN instead of failing; encoding UNKNOWN writes its own
        // value.
        return LoraRewardGrantResult.entries.firstOrNull { it.value == code }
            ?: LoraRewardGrantResult.UNKNOWN
    }
}
