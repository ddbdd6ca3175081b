/*
 * Maps an edit message to a Chinese category label for analytics by its runtime type. Agent and
 * layer-flow messages share one label, and any type not listed falls back to the catch-all label.
 */
package app.analytics

import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PresetEditMessage

class CategoryLabelMapper : (AgentMessage) -> String {
    /**
     * The branches are checked in order, so a message that matches more than one listed type gets
     * the label of the first match.
     */
    override fun invoke(message: AgentMessage): String = when (message) {
        is PresetEditMessage -> "预设"
        is AgentEditMessage,
        is LayerFlowMessage -> "自由"

        is LoraEditMessage -> "分身"
        is CreatorDNAEditMessage -> "学Ta修图"
        is MakeupEditMessage -> "学TA化妆"
        is AutoEnhanceMessage -> "简修"
        is AldeDexMessage -> "本地精修"

        else -> "其他"
    }
}
