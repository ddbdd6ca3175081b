package app.serializers

import Xb.m
import Zb.P0_2
import com.renvozo.picchi.business.main.lora.LoraSatisfaction

class LoraSatisfactionSerializer : Vb.c_2 {
    val descriptor: P0_2 = m.a("LoraSatisfaction", Xb.e_2.f_2.a)

    override fun a(): Xb.f_2 = descriptor

    override fun e(encoder: Yb.f_2, value: Any) {
        encoder.B((value as LoraSatisfaction).value)
    }

    override fun b(decoder: Yb.e_2): Any {
        val f = decoder.f()
        // No fallback here; fromValue alone decides what an unrecognised value decodes to.
        return LoraSatisfaction.fromValue(f)
    }
}
