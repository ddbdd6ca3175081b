/*
 * Handles one argument in one of two ways chosen by a: kind 1 stores a new float in the body-shape
 * edit state of b, and any other kind binds all fields of the LivePhotoAsset b into the statement
 * passed in.
 */
package androidx.compose.foundation.text.input.internal

import com.renvozo.picchi.business.aldedex.viewmodel.ShapeEditVM
import com.renvozo.picchi.foundation.db.LivePhotoAsset
import app.aldedex.BodyShapeEditUIState
import sql.SqlStatement

// Several lambdas merged into one class; a selects the body, b is the captured value.
class t(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            1 -> {
                val shapeEditVM = b as ShapeEditVM
                // The value must be a Float, else this cast throws.
                val floatValue = value as Float
                val stateFlow = shapeEditVM.stateFlow
                var current = stateFlow.value
                // This compare-and-set loop builds a state that keeps the current selected item
                // with the new float. If another writer changed the flow since the read, it
                // rereads and tries again, so that update is neither lost nor overwritten with a
                // stale item.
                while (!stateFlow.compareAndSet(current, BodyShapeEditUIState(current.selectedItem, floatValue))) {
                    current = stateFlow.value
                }
                Unit
            }
            else -> {
                val livePhotoAsset = b as LivePhotoAsset
                val statement = value as SqlStatement
                // Indexes 0 to 16 bind by position to the statement's placeholders, so these lines
                // and the SQL column order must change together.
                statement.bindString(0, livePhotoAsset.id)
                statement.bindString(1, livePhotoAsset.assetId)
                statement.bindString(2, livePhotoAsset.coverRelativePath)
                statement.bindString(3, livePhotoAsset.coverUrl)
                statement.bindLong(4, livePhotoAsset.coverFileSize)
                statement.bindString(5, livePhotoAsset.firstFrameRelativePath)
                statement.bindString(6, livePhotoAsset.firstFrameUrl)
                statement.bindLong(7, livePhotoAsset.firstFrameFileSize)
                statement.bindString(8, livePhotoAsset.videoRelativePath)
                statement.bindString(9, livePhotoAsset.videoUrl)
                statement.bindLong(10, livePhotoAsset.videoFileSize)
                statement.bindLong(11, livePhotoAsset.width)
                statement.bindLong(12, livePhotoAsset.height)
                statement.bindLong(13, livePhotoAsset.durationMs)
                statement.bindBoolean(14, livePhotoAsset.isNotSafe)
                statement.bindLong(15, livePhotoAsset.createdAt)
                statement.bindLong(16, livePhotoAsset.updatedAt)
                Unit
            }
        }
    }
}
