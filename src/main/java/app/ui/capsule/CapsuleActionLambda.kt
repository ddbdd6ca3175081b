/*
 * Acts as a no-argument function whose behaviour is chosen by the integer kind given at
 * construction. It casts the single target to whatever type that branch needs, so a kind paired
 * with the wrong target type throws ClassCastException when invoked. Its branches select the
 * CreatorDNA section through a callback, toggle auto-enhance, delegate to static helpers, step the
 * operation history forward, or build a map of query-pattern descriptors from a deep-link route.
 * Any kind outside 0 to 5 falls into the deep-link branch.
 */
package app.ui.capsule

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import deeplink.DeepLinkRoute
import kotlin.text.Regex
import kotlin.time.AbstractLongTimeSource

class CapsuleActionLambda(
    private val kind: Int,
    private val target: Any,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> (target as (EffectSection) -> Unit)
            .invoke(EffectSection.CreatorDNA)

        1 -> (target as AlbumViewModel).toggleAutoEnhance()
        2 -> TextFieldDecoratorModifierNode.f(target as TextFieldDecoratorModifierNode)
        3 -> androidx.navigation.compose.w_2.a(target as Context)
        4 -> {
            val vm = target as OperationHistoryViewModel
            val index = vm.currentIndex
            // The bound keeps index + 1 inside the list. With size 3 and index 1, message 2 is
            // shown. With index 2, or a null index, the current message is left unchanged.
            if (index != null && index < vm.messageList.value.size - 1) {
                vm.currentMessage.value = vm.messageList.value[index + 1]
            }
            // Gives this branch an explicit Unit result, like the other branches.
            Unit
        }
        5 -> AbstractLongTimeSource.a(target as AbstractLongTimeSource)
        else -> {
            val route = target as DeepLinkRoute

            val args = LinkedHashMap<String, DeepLinkRoute.DeepLinkParam>()
            // When query matching is off, the result is an empty map.
            if (route.matchQueries.value) {
                // Route must be non-null here, otherwise the !! throws NullPointerException.
                val uri = Uri.parse(route.route!!)
                uri.queryParameterNames.forEach { paramName ->
                    val queryPattern = StringBuilder()
                    val queryParams = uri.getQueryParameters(paramName)
                    // A name that repeats in the route fails with IllegalArgumentException.
                    require(queryParams.size <= 1) {
                        "Query parameter $paramName must only be present once in ${route.route}. " +
                                "To support repeated query parameters, use an array type for your argument " +
                                "and the pattern provided in your URI will be used to parse each query parameter instance."
                    }
                    // A key that appears with no value is matched against the key itself and marks
                    // the route as having an optional part.
                    var queryParam = queryParams.firstOrNull()
                    if (queryParam == null) {
                        // A key without a value is matched against the key itself
                        route.hasOptional = true
                        queryParam = paramName
                    }

                    var matchEnd = 0
                    // Each paramRegex match becomes a capture group, and its group 1 is recorded
                    // as the argument name. The literal text around the matches is escaped. If the
                    // value is P, then a placeholder, then S, the pattern becomes escape(P), then
                    // the group, then escape(S), then $.
                    var result = DeepLinkRoute.paramRegex.find(queryParam)
                    val param = DeepLinkRoute.DeepLinkParam()
                    while (result != null) {
                        val argName = result.groups[1]!!.value
                        param.argRegex.add(argName)
                        // Literal text is appended only when there is a gap, so adjacent
                        // placeholders add no empty escape.
                        if (result.range.first > matchEnd) {
                            queryPattern.append(Regex.escape(queryParam.substring(matchEnd, result.range.first)))
                        }
                        // This group is lazy and optional, and it matches any characters, newlines
                        // included, so a missing value still matches.
                        queryPattern.append("([\\s\\S]+?)?")
                        matchEnd = result.range.last + 1
                        result = result.next()
                    }
                    if (matchEnd < queryParam.length) {
                        queryPattern.append(Regex.escape(queryParam.substring(matchEnd)))
                    }
                    // Anchors the end so that trailing extra text fails the match.
                    queryPattern.append("$")
                    param.pattern = DeepLinkRoute.compilePattern(queryPattern.toString())
                    // LinkedHashMap keeps the parameter order of the URI.
                    args[paramName] = param
                }
            }
            args
        }
    }
}
