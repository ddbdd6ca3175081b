/*
 * Pairs a conversation id with an integer scene value for auto-enhance.
 */
package app.editmessage

data class AutoEnhanceSceneParam(
    val conversationId: String,
    val scene: Int
)
