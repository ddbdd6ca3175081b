/*
 * Dispatches on `kind` to one of three bodies and reads `captured` as that body's input. Kind 0,
 * and any kind other than 0 or 1, treat the two arguments as a Composer and change flags and draw
 * UI through runComposable. Kind 1 treats them as an index and a display item and returns an
 * element of the captured list. Kind 0 reads a captured boolean state, measures a hint string and
 * hands its width and text to a BoxWithConstraints. Callers must pair each kind with the matching
 * `captured` type, because every cast throws ClassCastException on a mismatch.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.BorderModifiers
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.debug.dokit.ComposableLambdas

// One lambda class serving several call sites; `kind` selects which body runs.
class BottomBarContentLambda(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val showHint = captured as MutableState<Boolean>
                runComposable(p1 as Composer, p2 as Int) {
                    // Reading the state during composition subscribes this body to it, so it
                    // recomposes when the flag changes; while the flag is false, the effect is
                    // neither remembered nor run.
                    if (showHint.value) {
                        val hintEffect = androidx.compose.runtime.remember { LiveBottomHintEffect() }
                        // SideEffect runs the remembered instance after each successful
                        // composition for as long as the flag stays true.
                        androidx.compose.runtime.SideEffect(hintEffect)
                    }
                    val hintText = stringResource(R.string.picchi_hint_creator_dna_missing)
                    val textMeasurer = androidx.compose.ui.text.rememberTextMeasurer()
                    val textStyle = androidx.compose.material3.LocalTextStyle.current.copy(fontSize = 8.sp)
                    // The keys make measurement run again only when the text, style or measurer
                    // changes, for example when a locale change alters the string resource.
                    val textWidth = androidx.compose.runtime.remember(hintText, textStyle, textMeasurer) {
                        // With softWrap false and maxLines 1, the layout covers the whole string
                        // on one line, so the width is its full unwrapped width in pixels.
                        textMeasurer.measure(
                            text = hintText,
                            style = textStyle,
                            softWrap = false,
                            maxLines = 1,
                        ).size.width
                    }
                    // The trailing padding is applied to whatever roundedBackground returns, so
                    // the text sits 16dp and 4dp inside that area.
                    androidx.compose.foundation.layout.BoxWithConstraints(
                        modifier = BorderModifiers.roundedBackground(
                            999,
                            Modifier
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 16.dp)
                                .fillMaxWidth(),
                            app.foundation.style.PicchiThemeLocals.LocalColors.current.backgroundPrimaryGray,
                        )
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        content = AutoSizeTextContent(textWidth, hintText),
                    )
                }
                // Composable kinds return Unit, because the function type has to return Any?.
                return kotlin.Unit
            }
            1 -> {
                val list = captured as List<app.home.state.CreatorDnaModels.HomeCreatorDnaDisplay>
                val index = p1 as Int
                // This cast only checks the type; the value returned comes from the captured list,
                // not from p2.
                p2 as app.home.state.CreatorDnaModels.HomeCreatorDnaDisplay
                // An index outside the list throws IndexOutOfBoundsException.
                return list[index]
            }
            else -> {
                val onBack = captured as () -> kotlin.Unit
                runComposable(p1 as Composer, p2 as Int) {
                    // statusBarsPadding comes before height, so the 64dp applies below the inset
                    // and the total height is the inset plus 64dp.
                    androidx.compose.foundation.layout.Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .statusBarsPadding()
                            .height(64.dp)
                            .padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                    ) {
                        androidx.compose.material3.IconButton(
                            onClick = onBack,
                            content = ComposableLambdas.putRed,
                        )
                        // weight(1f) gives the title all the width left after the button and the
                        // spacer.
                        androidx.compose.material3.Text(
                            text = "AI \u68c0\u6d4b\u6279\u8dd1",
                            modifier = Modifier.weight(1f),
                            color = androidx.compose.ui.graphics.Color.White,
                            fontSize = 20.sp,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                        )
                        // The spacer matches the 48dp size of a standard IconButton, so the title
                        // lies between two slots of equal width.
                        androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(48.dp))
                    }
                }
                return kotlin.Unit
            }
        }
    }
}

// Runs a composable body with the composer and change flags handed to a compiled composable lambda.
@Suppress("UNCHECKED_CAST")
private fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, changed)
}
