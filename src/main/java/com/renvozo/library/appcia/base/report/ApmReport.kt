/*
 * Abstract base for reports whose content is built as a JSONObject; the companion holds the JSON
 * key strings that subclasses can use when filling that object.
 */
package com.renvozo.library.appcia.base.report

import org.json.JSONObject

abstract class ApmReport<ARInitConfig : Any>(config: ARInitConfig) :
    BaseReport<ARInitConfig>(config) {

    companion object {
        @JvmStatic
        val BODY_INFO_NAME = "name"

        @JvmStatic
        val BODY_INFO_CATEGORY = "category"

        @JvmStatic
        val BODY_INFO_ACTIONS = "actions"

        @JvmStatic
        val BODY_INFO_ACTIONS_LABEL = "label"

        @JvmStatic
        val BODY_INFO_ACTIONS_METRIC = "metric"
    }

    /**
     * Each subclass builds and returns its report body here; the config type parameter is only
     * passed through to BaseReport.
     */
    abstract fun report(): JSONObject
}
