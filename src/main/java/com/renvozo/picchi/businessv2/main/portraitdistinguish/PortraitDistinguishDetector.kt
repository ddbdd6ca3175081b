/*
 * Contract for turning one portrait face input into a detection result.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

interface PortraitDistinguishDetector {
    /**
     * 输入统一的人像打标输入，输出检测结果
     */
    suspend fun detect(input: PortraitDistinguishFaceInput): PortraitDistinguishResult
}
