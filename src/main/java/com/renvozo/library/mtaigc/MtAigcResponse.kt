/*
 * Result of one AIGC job: image URLs or an error, timing data and the raw status response.
 * Equality, hashing and toString cover only the four constructor values, so pendingImageUrls never
 * affects them.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.aigc.AigcResultMediaInfo
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

class MtAigcResponse(
    val imageUrls: List<String>? = null,
    val error: MtAigcError? = null,
    val apmInfo: AigcApmInfo? = null,
    val rawResult: AigcStatusResponse? = null,
) {

    var pendingImageUrls: List<String>? = null

    /**
     * Each time reads 0 when apmInfo is missing or the field is null.
     */
    val totalTimeLazy = lazy {
        apmInfo?.totalTime ?: 0L
    }
    val compressTimeLazy = lazy {
        apmInfo?.compressTime ?: 0L
    }
    val uploadTimeLazy = lazy {
        apmInfo?.uploadTime ?: 0L
    }
    val aigcTimeLazy = lazy {
        apmInfo?.aigcTime ?: 0L
    }

    /**
     * Read once at construction; null if rawResult or its result is null.
     */
    val resultMediaInfoList: List<AigcResultMediaInfo>? = rawResult?.result?.resultMediaInfoList

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MtAigcResponse) return false

        if (imageUrls != other.imageUrls) return false
        if (error != other.error) return false
        if (apmInfo != other.apmInfo) return false
        if (rawResult != other.rawResult) return false

        return true
    }

    /**
     * Standard 31-multiplier hash over the same four values, with null counted as 0.
     */
    override fun hashCode(): Int {
        var result = imageUrls?.hashCode() ?: 0
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (apmInfo?.hashCode() ?: 0)
        result = 31 * result + (rawResult?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MtAigcResponse(imageUrls=$imageUrls, error=$error, apmInfo=$apmInfo, rawResult=$rawResult)"
    }
}
