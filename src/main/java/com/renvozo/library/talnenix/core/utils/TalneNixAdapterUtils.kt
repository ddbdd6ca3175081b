package com.renvozo.library.talnenix.core.utils

import java.math.BigDecimal

object TalneNixAdapterUtils {

    /**
     * 获取金额
     * @param scale 支持0、1、2，默认2
     * @param paymentAmountCent 单位分
     * @param removeDecimalZero 是否格式化max “.00”为 “”，default `true`
     */
    fun getPaymentAmountYuan(scale:Int,paymentAmountCent:Long,removeDecimalZero:Boolean=true): String {
        // A scale outside 0..2 falls back to 2.
        val scaleNew = if (scale < 0 || scale > 2) 2 else scale
        var scaleParam = scaleNew
        var priceStr = paymentAmountCent.toString().padStart(3, '0')
        //格式化显示
        if (removeDecimalZero && scaleParam > 0){
            // Trailing zeros in the cents drop the matching decimals, never above scale: 1200 gives "12",
            // 1250 gives "12.5".
            var zeroCount = 0
            for (index in priceStr.lastIndex downTo 0){
                val char:Char? = priceStr.getOrNull(index)
                if (char != '0'||zeroCount >= 2){
                    break
                }
                zeroCount++
            }
            scaleParam = minOf(scaleNew, 2 - zeroCount)
        }
        // With scale 0, 1250 cents rounds up to 13.
        return SystemUtils.getLocalMoney(BigDecimal(paymentAmountCent).divide(BigDecimal(100), scaleParam, BigDecimal.ROUND_UP))
    }
}
