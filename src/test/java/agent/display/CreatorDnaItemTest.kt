package agent.display

import android.app.Application
import com.renvozo.picchi.business.main.resource.AgentCreatorDNAItem
import com.renvozo.picchi.foundation.config.JsonHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatorDnaItemTest {

    @Test
    fun resourceItemBecomesTheDisplayItemWithBlanksAsNull() {
        val resource = JsonHolder.json.decodeFromString(
            AgentCreatorDNAItem.serializer(),
            """{"type":2,"resource_id":"abc","thumbnail":"t","creator_name":" ","material_name":"",
               "sop_target_requirements":[{"requirement_groups":[{"can_prune":true}]}]}""",
        )
        val item = CreatorDnaItem.CreatorDnaItemMapper.fromResource(resource)
        assertEquals("abc_2", item.id)
        assertEquals("t", item.thumbnailURL)
        assertEquals(" ", item.name)
        assertNull(item.materialName)
        assertNull(item.avatarURL)
        assertNull(item.badgeURL)
        assertEquals(listOf(true), item.visualRequirementGroups.map { it.canPrune })
    }
}
