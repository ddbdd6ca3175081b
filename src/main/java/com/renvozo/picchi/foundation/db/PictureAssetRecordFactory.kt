/*
 * Builds a PictureAsset from twelve arguments, passing each one straight through in the same
 * position with no checks or conversion.
 */
package com.renvozo.picchi.foundation.db

class PictureAssetRecordFactory : (String, String, String, String, Long, Boolean, Long, Long, Long, String, Long, Long) -> PictureAsset {
    override fun invoke(
        p1: String,
        p2: String,
        p3: String,
        p4: String,
        p5: Long,
        p6: Boolean,
        p7: Long,
        p8: Long,
        p9: Long,
        p10: String,
        p11: Long,
        p12: Long
    ): PictureAsset {
        // Binding is positional, so p1 to p12 must follow the constructor's order. Swapping two of
        // the same type, such as p7 and p8, would still compile.
        return PictureAsset(
            p1,
            p2,
            p3,
            p4,
            p5,
            p6,
            p7,
            p8,
            p9,
            p10,
            p11,
            p12
        )
    }
}
