package com.renvozo.picchi.business.onboarding

import com.renvozo.picchi.basic.VersionRepository
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import app.prefs.Prefs
import app.prefs.PrefsWrapper

object FeatureSurveyRepo : VersionRepository() {

    private const val name: String = "FeatureSurveyRepo"
    private const val version: Int = 1
    val store: PrefsWrapper =
        Prefs.NamedPrefs.of("feature_survey")
    /**
     * Serializer for the whole item list, the same shape as FeatureSurveyResponse.items.
     */
    val selectionSerializer: KSerializer<List<FeatureSurveyItem>> =
        ListSerializer(FeatureSurveyItem.serializer())

    /**
     * Both overrides return the private constants above.
     */
    override val repoName: String
        get() = name
    override val targetVersion: Int
        get() = version
}
