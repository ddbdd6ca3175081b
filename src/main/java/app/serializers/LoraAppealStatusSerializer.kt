package app.serializers

import Xb.m
import Zb.P0_2
import com.renvozo.picchi.business.main.lora.LoraAppealStatus

class LoraAppealStatusSerializer : Vb.c_2 {
    /**
     * Descriptor kind i_2 pairs with E on encode and v on decode, unlike ErrorCode.
     */
    val descriptor: P0_2 =
        m.a("LoraAppealStatus", Xb.e_2.i_2.a)

    override fun a(): Xb.f_2 = descriptor

    override fun e(encoder: Yb.f_2, value: Any) {
        encoder.E((value as LoraAppealStatus).value)
    }

    override fun b(decoder: Yb.e_2): Any {
        val s = decoder.v()
        return LoraAppealStatus.fromValue(s)
    }
}
