package app.editmessage

import kotlinx.serialization.json.JsonElement

/**
 * Output of an edit message: the asset it produced, and the JSON that the server and the database
 * carry for it.
 */
abstract class MessageOutput {
    abstract val asset: PictureAssetBase

    abstract fun encode(): JsonElement
}
