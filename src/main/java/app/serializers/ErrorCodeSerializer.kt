package app.serializers

import Xb.m
import Zb.P0_2
import com.renvozo.picchi.business.ErrorCode

class ErrorCodeSerializer : Vb.c_2 {
    val descriptor: P0_2 = m.a("ErrorCode", Xb.e_2.f_2.a)

    override fun a(): Xb.f_2 = descriptor

    override fun e(encoder: Yb.f_2, value: Any) {
        encoder.B((value as ErrorCode).value)
    }

    override fun b(decoder: Yb.e_2): Any {
        val f = decoder.f()
        return ErrorCode.fromServerCode(f)
    }
}
