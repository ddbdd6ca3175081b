/*
 * Reads the saved survey choice from the feature_survey prefs store and decodes it from a JSON
 * list of items with the shared JsonHolder setup. An empty stored string or a failed decode gives
 * null, and the failure is logged. repoName and targetVersion give VersionRepository this repo's
 * name and version.
 */
package com.renvozo.picchi.business.onboarding

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import app.prefs.Prefs
import app.prefs.PrefsWrapper

object FeatureSurveyRepo : VersionRepository() {

    private const val name: String = "FeatureSurveyRepo"
    private const val version: Int = 1
    /**
     * Public prefs wrapper, where the choice sits as one JSON string under the key
     * feature_survey_selection.
     */
    val store: PrefsWrapper =
        Prefs.NamedPrefs.of("feature_survey")
    /**
     * Handles a JSON array whose elements use FeatureSurveyItem's serial names.
     */
    val selectionSerializer: KSerializer<List<FeatureSurveyItem>> =
        ListSerializer(FeatureSurveyItem.serializer())

    /** The survey choice saved by OnboardingCase; null when none is stored or it can't be read. */
    fun getFeatureSurveySelection(): List<FeatureSurveyItem>? = store.getString("feature_survey_selection")
        ?.takeIf { it.isNotEmpty() }
        ?.let { raw -> runCatching { JsonHolder.json.decodeFromString(selectionSerializer, raw) }
            .onFailure { PicchiLogger.e("FeatureSurveyRepo", "getFeatureSurveySelection decode failed: ${it.message}") }.getOrNull() }

    override val repoName: String
        get() = name
    override val targetVersion: Int
        get() = version
}
