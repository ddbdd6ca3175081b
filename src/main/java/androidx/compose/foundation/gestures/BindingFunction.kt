package androidx.compose.foundation.gestures

import androidx.compose.runtime.State
import com.renvozo.picchi.foundation.db.PictureAsset
import sql.SqlStatement

/**
 * Source must match kind: a State for kind 0, a PictureAsset for any other kind. A wrong type
 * fails at the cast.
 */
class BindingFunction(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any kind besides 0 binds the asset's twelve fields in order at indices 0 to 11 and
        // returns Unit.
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            else -> Unit.also { kotlin.run { val asset = this.source as PictureAsset; val statement = p1 as SqlStatement; statement.bindString(0, asset.pictureId); statement.bindString(1, asset.assetId); statement.bindString(2, asset.relativePath); statement.bindString(3, asset.url); statement.bindLong(4, asset.fileSize); statement.bindBoolean(5, asset.notSafe); statement.bindLong(6, asset.type); statement.bindLong(7, asset.width); statement.bindLong(8, asset.height); statement.bindString(9, asset.format); statement.bindLong(10, asset.createdAt); statement.bindLong(11, asset.updatedAt) } }
        }
    }
}
