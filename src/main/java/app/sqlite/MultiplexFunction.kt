/*
 * A single-argument function whose behaviour is fixed by kind. Kind 0 executes a statement for a
 * Long. Kinds 1 to 3 forward to animation and text-input helpers or return a constant transition.
 * Kind 4 registers a JSON converter on a content negotiation config. Any other kind formats a
 * KType name in single quotes.
 */
package app.sqlite

import app.http.ContentType
import app.http.ContentTypeMatcher
import app.providers.JsonBuilder2
import app.providers.JsonCodec2

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Q_2
import androidx.compose.animation.core.S_2
import androidx.compose.animation.core.d
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.ui.text.input.TextFieldValue

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.contentnegotiation.JsonContentTypeMatcher
import io.ktor.client.plugins.contentnegotiation.b_2
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter

import kotlin.reflect.KClass
import kotlin.reflect.KType

class MultiplexFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(selTarget: Any?): Any? {
        when (kind) {
            0 -> {
                val statement = selTarget as ExecutableStatement
                return statement.executeLong()
            }

            1 -> {
                return d(selTarget as AnimationVector1D)
            }

            2 -> {
                return TextFieldKeyInput.d(selTarget as TextFieldValue)
            }

            3 -> {
                return ExitTransition.None
            }

            // Builds the JSON codec and the converter, then picks a matcher. It passes the
            // converter to the Q_2 configuration before it appends the registration to the
            // config's list.
            4 -> {
                val thisConfig = selTarget as ContentNegotiationConfig
                val json: JsonCodec2 = JsonBuilder2.create(S_2(3))
                val contentType = ContentType.Application.Json
                val converter = KotlinxSerializationConverter(json)
                val configuration = Q_2(5)
                // When the content type matches itself, the shared JsonContentTypeMatcher is used;
                // otherwise the matcher comes from b_2.
                val matcher: ContentTypeMatcher = if (contentType.match(contentType)) {
                    JsonContentTypeMatcher
                } else {
                    b_2(contentType)
                }
                configuration.invoke(converter)
                // Registers the converter for the content type on the plugin config.
                thisConfig.b.add(ContentNegotiationConfig.ConverterRegistration(converter, contentType, matcher))
                return Unit
            }

            else -> {
                // For a class classifier only its simple name is quoted, so String gives 'String'.
                // Other classifiers fall back to the string form of the whole type.
                val kClassType = selTarget as KType
                val kClassifier = kClassType.classifier

                return if (kClassifier is KClass<*>) {
                    "'${kClassifier.simpleName}'"
                } else {
                    "'$kClassType'"
                }
            }
        }
    }

}
