package app.serializers

import Xb.m
import Zb.P0_2
import com.renvozo.picchi.business.main.lora.LoraType

class LoraTypeSerializer : Vb.c_2 {
    val descriptor: P0_2 =
        m.a("LoraType", Xb.e_2.i_2.a)

    override fun a(): Xb.f_2 = descriptor

    override fun e(encoder: Yb.f_2, value: Any) {
        encoder.E((value as LoraType).value)
    }

    override fun b(decoder: Yb.e_2): Any {
        // Same pattern as LoraAppealStatus: value goes out, fromValue maps it back.
        val s = decoder.v()
        return LoraType.fromValue(s)
    }
}
