/*
 * Models the pages a deep link can open as a closed set of subclasses. Every subclass carries the
 * raw link and its query params, and most add typed fields read from them. Subclasses with a
 * no-argument constructor can be created with an empty link and no params. The mutable items list
 * lives in the base class and is set after construction.
 */
package app.deeplink

import app.editmessage.VisualRequirementGroup

/**
 * 页面指向，（主页、预设详情、智能体详情-气泡id、智能体详情-提示词id）
 */
sealed class Destination {
    abstract val link: String
    abstract val params: Map<String, String>

    /**
     * Declared in the base body, not in a constructor, so data-class equals, hashCode, toString
     * and copy all ignore it. A copy() result starts with an empty list again, so reassign items
     * after copying if they are needed.
     */
    var items: List<VisualRequirementGroup> = emptyList()

    data class MainPage(
        override val params: Map<String, String>,
        override val link: String,
        val projectId: String?,
    ) : Destination() {
        // Fills in an empty link, empty params and a null projectId, so any two MainPage()
        // instances compare equal.
        constructor() : this(
            link = "",
            projectId = null,
            params = emptyMap(),
        )
    }

    data class MakeupSync(
        override val params: Map<String, String>,
        override val link: String,
    ) : Destination() {
        constructor() : this(
            link = "",
            params = emptyMap(),
        )
    }

    /**
     * AgentBubble and HomeBubble have the same fields, but data-class equality also checks the
     * class, so an AgentBubble never equals a HomeBubble with the same values.
     */
    data class AgentBubble(
        override val params: Map<String, String>,
        override val link: String,
        val id: String,
    ) : Destination()

    data class HomeBubble(
        override val params: Map<String, String>,
        override val link: String,
        val id: String,
    ) : Destination()

    /**
     * invokeEntryId and promptCardTitle may be null, while text is required.
     */
    data class Prompt(
        override val params: Map<String, String>,
        override val link: String,
        val text: String,
        val invokeEntryId: String?,
        val promptCardTitle: String?,
    ) : Destination()

    /**
     * Unlike its siblings, Preset takes id as its first parameter, so positional calls must follow
     * this order; named arguments avoid mix-ups.
     */
    data class Preset(
        val id: String,
        override val params: Map<String, String>,
        override val link: String,
        val invokeId: String?,
    ) : Destination()

    /**
     * touchType is a nullable Int, and the no-argument constructor leaves it null.
     */
    data class LoraSubscription(
        override val params: Map<String, String>,
        override val link: String,
        val touchType: Int?,
    ) : Destination() {
        constructor() : this(
            link = "",
            touchType = null,
            params = emptyMap(),
        )
    }

    data class TokenRecharge(
        override val params: Map<String, String>,
        override val link: String,
        val bizCode: String,
        val touchType: Int?,
    ) : Destination()

    /**
     * @property productId 商品 ID。
     */
    data class Purchase(
        override val params: Map<String, String>,
        override val link: String,
        val productId: String,
        val touchType: Int?,
    ) : Destination()

    data class Subscription(
        override val params: Map<String, String>,
        override val link: String,
        val touchType: Int?,
    ) : Destination() {
        constructor() : this(
            link = "",
            touchType = null,
            params = emptyMap(),
        )
    }

    data class SaveDiscountPopup(
        override val params: Map<String, String>,
        override val link: String,
        val touchType: Int?,
    ) : Destination() {
        constructor() : this(
            link = "",
            touchType = null,
            params = emptyMap(),
        )
    }

    /**
     * url is a separate field from link, so the page to load need not be the link that was opened.
     */
    data class H5(
        override val params: Map<String, String>,
        override val link: String,
        val url: String,
        val isFullscreen: Boolean,
    ) : Destination()

    data class Home(
        override val params: Map<String, String>,
        override val link: String,
    ) : Destination() {
        constructor() : this(
            link = "",
            params = emptyMap(),
        )
    }

    data class CreatorDna(
        override val params: Map<String, String>,
        override val link: String,
    ) : Destination() {
        constructor() : this(
            link = "",
            params = emptyMap(),
        )
    }

    data class LoraApply(
        override val params: Map<String, String>,
        override val link: String,
    ) : Destination() {
        constructor() : this(
            link = "",
            params = emptyMap(),
        )
    }

    /**
     * Carries a finished task's id, a file path and a success flag, all three required.
     */
    data class LoraTaskResult(
        override val params: Map<String, String>,
        override val link: String,
        val taskId: String,
        val filePath: String,
        val isSuccess: Boolean,
    ) : Destination()

    data class Inspirations(
        override val params: Map<String, String>,
        override val link: String,
    ) : Destination() {
        constructor() : this(
            link = "",
            params = emptyMap(),
        )
    }
}
