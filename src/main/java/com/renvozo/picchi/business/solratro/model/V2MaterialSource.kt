/*
 * Lists the sources a material or reference image can come from; the values carry no data or
 * behavior.
 */
package com.renvozo.picchi.business.solratro.model

/**
 * Sources of material/reference images.
 */
enum class V2MaterialSource {
    HOME_PRESET,
    HOME_BUBBLE,
    AGENT_BUBBLE,
    AGENT_PRESET,
    SCENE_PROMPT,
    HOME_RECOMMENDED_PROMPT,
    STYLE_DNA_CREATION_RETENTION_POPUP,
    PROMPT,
}
