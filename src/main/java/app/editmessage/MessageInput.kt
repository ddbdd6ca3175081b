package app.editmessage

import kotlinx.serialization.json.JsonElement

/**
 * Input of an edit message: the asset it starts from, and the JSON that the server and the
 * database carry for it.
 */
abstract class MessageInput {
    abstract val asset: PictureAssetBase

    abstract fun encode(): JsonElement
}
