/*
 * Carries one traced scene's type, baseline memory and params. Builder collects these values and
 * the constructor copies them once.
 */
package com.renvozo.library.appcia.memory.core

class MtSceneConfig(builder: Builder) {
    var type: Int
    /**
     * Stays mutable because MtSceneMemory fills it in later; zero or below means no baseline yet.
     */
    var initMemory: Long = -1
    var params: Map<String, String>? = null

    init {
        this.type = builder.type
        this.initMemory = builder.initMemory
        this.params = builder.mParams
    }

    class Builder(val type: Int, val initMemory: Long) {
        var mParams: MutableMap<String, String>? = null

        fun setParams(params: MutableMap<String, String>?): Builder {
            this.mParams = params
            return this
        }

        fun build(): MtSceneConfig {
            return MtSceneConfig(this)
        }
    }

    companion object {
        const val TYPE_ACTIVITY: Int = 0
        const val TYPE_CUSTOM: Int = 1
        const val TYPE_SINGLE: Int = 2
    }
}
