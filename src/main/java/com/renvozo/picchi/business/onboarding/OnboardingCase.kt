/*
 * Stateless helpers for the feature survey: one fetches the item list from the API on the IO
 * dispatcher, the other saves the user's selection. An error result is logged and becomes an empty
 * list. Saving encodes the selection as JSON in the survey store, then publishes it to shared
 * state.
 */
package com.renvozo.picchi.business.onboarding

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.new_.function.OnboardingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnboardingCase {
    companion object {

        suspend fun fetchFeatureSurveyItems(): List<FeatureSurveyItem> = withContext(
            Dispatchers.IO) {
            when (val result = OnboardingApi.fetchFeatureSurveyItemsData()) {
                is com.renvozo.picchi.basic.OperationResult.SuccessResult2 -> result.data.items
                is com.renvozo.picchi.basic.OperationResult.ErrorResult -> {
                    PicchiLogger.warn(
                        "OnboardingCase",
                        "fetchFeatureSurveyItems failed: code=${result.errorCode}, msg=${result.message}"
                    )
                    // An empty list here cannot be told apart from a survey that simply has no
                    // items.
                    emptyList()
                }
            }
        }

        fun saveFeatureSurveySelection(selectedItems: List<FeatureSurveyItem>) {
            val jsonString = JsonHolder.json.encodeToString(
                FeatureSurveyRepo.selectionSerializer,
                selectedItems
            )

            FeatureSurveyRepo.store.putString("feature_survey_selection", jsonString)
            // Set after the store write, so anything watching this value sees a selection that is
            // already saved.
            Picchi.mainCase.featureSurveySelection.value = selectedItems
        }

    }
}
