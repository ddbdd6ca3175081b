/*
 * Picks a material identifier from an agent message by its subtype. Preset messages prefer a
 * trimmed invoke id, generic agent messages keep it only when MaterialLookup finds it, and other
 * messages give null.
 */
package agent.display

import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage
import com.renvozo.picchi.businessv2.ext.getInvokeId

fun AgentMessage.getMaterialText(): String? {
    return when (this) {
        is CreatorDNAEditMessage -> input.resourceId
        is MakeupEditMessage -> input.lookId
        is PresetEditMessage -> {
            // A blank invokeId becomes null, so preset messages fall back to the input presetId.
            val invokeId = getInvokeId()?.trim()?.ifEmpty { null }
            invokeId ?: input.presetId
        }

        is AgentEditMessage -> {
            val invokeId = getInvokeId()?.trim()
            // An empty id, or one MaterialLookup cannot find, yields null rather than the raw id.
            if (!invokeId.isNullOrEmpty() && MaterialLookup.findById(invokeId) != null) invokeId else null
        }

        else -> null
    }
}
