/*
 * Abstract asset description for subclasses to supply: location, name, fixed media and asset type,
 * mutable pixel size, byte size and readiness flag.
 */
package agent.edit

import com.renvozo.picchi.businessv2.model.AssetType

abstract class AssetRecord {
    abstract var url: String
    abstract var path: String
    abstract var name: String
    abstract val mimeType: String
    abstract val assetType: AssetType
    abstract var width: Int
    abstract var height: Int
    abstract var fileSize: Long
    abstract var isReady: Boolean
}
