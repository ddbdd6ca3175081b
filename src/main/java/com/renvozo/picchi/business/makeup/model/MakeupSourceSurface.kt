/*
 * Each wire value is the constant's name in lowercase.
 */
package com.renvozo.picchi.business.makeup.model

/** 妆容素材的来源入口，[wireValue] 为其字符串取值。 */
enum class MakeupSourceSurface(val wireValue: String) {
    INSPIRATIONS("inspirations"),

    AGENT_EDITOR("agent_editor")
}
