/*
 * Produces, on each call, a value chosen by a fixed index: a survey selection read from storage,
 * or a kotlinx serializer. Implementing Function0 lets a caller hold several instances and invoke
 * them without arguments. The only state is the index, and each call builds a new value.
 */
package com.renvozo.picchi.business.main.home

import codec.JsonCodec
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.main.navigation.AppRoute
import com.renvozo.picchi.business.onboarding.FeatureSurveyRepo
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * 按 [index] 提供：
 * - 0：读取并解析功能调研的选择结果，无数据或解析失败时为 null
 * - 1、2：String 列表的序列化器
 * - 其余：[AppRoute] 密封类的序列化器
 */
internal class ProviderFunction(
    private val index: Int,
) : kotlin.Function0<Any?> {

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        // Any index other than 0, 1 or 2, including negative ones, gets the AppRoute serializer,
        // whose two arrays pair subclasses with serializers by position, so both must list them in
        // the same order.
        return when (index) {
            0 -> {
                // A missing key becomes an empty string, so absent and empty stored values both
                // skip decoding and return null.
                val raw = FeatureSurveyRepo.store.getString("feature_survey_selection") ?: ""
                // Stays null unless decoding succeeds, so the result is null for empty input or
                // any thrown Exception.
                var selection: List<*>? = null
                if (raw.isNotEmpty()) {
                    try {
                        selection = JsonCodec.decode(FeatureSurveyRepo.selectionSerializer, raw)
                    } catch (e: Exception) {
                        // The failure is only logged, not rethrown, so callers see null rather
                        // than an exception.
                        PicchiLogger.e(
                            "FeatureSurveyRepo",
                            "getFeatureSurveySelection decode failed: ${e.message}"
                        )
                    }
                }
                selection
            }
            // Indices 1 and 2 build equal serializers.
            1 -> ListSerializer(String.serializer())
            2 -> ListSerializer(String.serializer())
            else -> SealedClassSerializer(
                "com.renvozo.picchi.business.main.navigation.AppRoute",
                AppRoute::class,
                arrayOf<KClass<out AppRoute>>(
                    AppRoute.SolraTro::class,
                    AppRoute.Album::class,
                    AppRoute.AutoEnhance::class,
                    AppRoute.Home::class,
                    AppRoute.InspirationsSupplement::class,
                    AppRoute.AldeDex::class,
                    AppRoute.PortraitDistinguish::class,
                    AppRoute.PortraitDistinguishValidation::class,
                    AppRoute.Save::class,
                ),
                arrayOf<KSerializer<out AppRoute>>(
                    AppRoute.SolraTro.serializer(),
                    AppRoute.Album.serializer(),
                    AppRoute.AutoEnhance.serializer(),
                    AppRoute.Home.serializer(),
                    AppRoute.InspirationsSupplement.serializer(),
                    AppRoute.AldeDex.serializer(),
                    AppRoute.PortraitDistinguish.serializer(),
                    AppRoute.PortraitDistinguishValidation.serializer(),
                    AppRoute.Save.serializer(),
                ),
            )
        }
    }
}
