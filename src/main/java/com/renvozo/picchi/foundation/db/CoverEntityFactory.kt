/*
 * Builds a PhotoInfo from seven values by forwarding them to its constructor in the same order, so
 * callers must supply them in this parameter order.
 */
package com.renvozo.picchi.foundation.db

class CoverEntityFactory : Function7<String, Int, Int, Long, String, String, Boolean, PhotoInfo> {
    override fun invoke(
        id: String,
        width: Int,
        height: Int,
        byteSize: Long,
        url: String,
        relative_path: String,
        isFolder: Boolean
    ): PhotoInfo = PhotoInfo(
        id,
        width,
        height,
        byteSize,
        url,
        relative_path,
        isFolder
    )
}
