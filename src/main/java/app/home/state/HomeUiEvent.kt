/*
 * Lists the home screen's UI events as a sealed hierarchy, so a when over HomeUiEvent can cover
 * every case.
 */
package app.home.state

import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import com.renvozo.picchi.business.main.home.HomeCardV2Item
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.resource.AgentBubbleV2Item
import com.renvozo.picchi.businessv2.album.MediaType

sealed class HomeUiEvent {
    data class BubbleTapped(val bubble: AgentBubbleV2Item) : HomeUiEvent()
    /**
     * The TapEvent objects carry no data and are told apart only by their type.
     */
    object TapEventOne : HomeUiEvent()
    object TapEventTwo : HomeUiEvent()
    object TapEventThree : HomeUiEvent()
    /**
     * mediaType defaults to MediaType.IMAGE when the caller passes none.
     */
    data class FakeDialogTapped(val mediaType: MediaType = MediaType.IMAGE) : HomeUiEvent()
    data class HotPickTapped(val hotPick: HomeHotPickDisplay) : HomeUiEvent()
    /**
     * As with FakeDialogTapped, mediaType defaults to MediaType.IMAGE.
     */
    data class IntroCardTapped(val mediaType: MediaType = MediaType.IMAGE) : HomeUiEvent()
    object TapEventFour : HomeUiEvent()
    object TapEventFive : HomeUiEvent()
    object TapEventSix : HomeUiEvent()
    object TapEventSeven : HomeUiEvent()
    /**
     * This carries the whole HomeSceneDisplay, so a handler can read its url, nav flag and
     * prompts.
     */
    data class SceneTapped(val scene: HomeSceneDisplay) : HomeUiEvent()
    object TapEventEight : HomeUiEvent()
    data class SpotlightCardTapped(val card: HomeCardV2Item) : HomeUiEvent()
    object TapEventNine : HomeUiEvent()
    data class UseLoraFromSwitch(val item: LoraItemSnapshot) : HomeUiEvent()
}
