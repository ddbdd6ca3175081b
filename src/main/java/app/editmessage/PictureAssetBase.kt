/*
 * Sealed base listing the properties every picture asset exposes. Subclasses must live in this
 * module and package.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.model.AssetType

sealed class PictureAssetBase {
    abstract val id: String
    abstract var path: String
    abstract var relativePath: String
    abstract var url: String
    abstract var fileSize: Long
    abstract var isNotSafe: Boolean
    abstract val type: AssetType
    abstract var width: Int
    abstract var height: Int
}
