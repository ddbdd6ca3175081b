/*
 * Draws a centred card that asks how a save should handle the watermark, and reports the choice to
 * the caller through onConfirm. The caller owns both MutableState values, and this composable
 * reads and writes them directly, so the caller sees every toggle as it happens. The watermark
 * switch drives the layout: when it is on, the card shows a "don't remind" checkbox under the
 * confirm button; when it is off, it shows an explanation and a confirm button with different
 * content. Both confirm buttons read the two states at click time, not at composition time.
 */
package app.solratro.savepreference

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.selection.toggleable

import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.CustomSwitch

import app.foundation.style.getColors

/**
 * Test tags let UI tests find the switch, the checkbox image, its label, the confirm button and
 * the scroll area; changing a string breaks any test that looks it up.
 */
private const val SWITCH_TEST_TAG = "agent_editor_save_preference_watermark_toggle"
private const val DON_T_REMIND_CHIP_TEST_TAG = "agent_editor_save_preference_dont_remind_toggle"
private const val DON_T_REMIND_LABEL_TEST_TAG = "agent_editor_save_preference_dont_remind_label"
private const val CONFIRM_BUTTON_TEST_TAG = "agent_editor_save_preference_confirm"
private const val CONTENT_SCROLL_TEST_TAG = "agent_editor_save_preference_content_scroll"

/**
 * Renders the dialog body for the given states. The `onConfirm` arguments are, in order, the
 * switch value and the checkbox value. For example, with the switch on and the box ticked, a click
 * calls onConfirm(true, true).
 */
@Composable
fun SavePreferenceDialogContent(
    preferenceVisible: MutableState<Boolean>,
    onConfirm: (Boolean, Boolean) -> Unit,
    dontRemindChecked: MutableState<Boolean>,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The card wraps its content height inside the full-size centring Box. Its children are
        // laid out as the title, then a middle part that can scroll, then the fixed button area.
        Column(
            modifier =
                Modifier
                        .padding(horizontal = 36.dp)
                        .wrapContentHeight().roundedBackground(24, getColors().backgroundPrimaryWhite),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(R.string.agent_editor_save_preference_dialog_title),
                color = getColors().contentPrimary,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 24.dp),
                textAlign = TextAlign.Start,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )

            // A weight with fill = false lets this middle part shrink below its content height
            // only when the card would overflow the screen. In that case it scrolls, while the
            // title and buttons stay in view; otherwise it takes just the height its content
            // needs.
            Column(
                modifier =
                    Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState())
                        .testTag(CONTENT_SCROLL_TEST_TAG),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                VerticalSpacer(16)
                Row(
                    modifier =
                        Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .padding(horizontal = 24.dp).roundedBackground(12, getColors().backgroundPrimaryGray),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // With maxLines = 1, autoSize steps the font between 6 and 12 sp so the label
                    // fits on one line next to the switch. Longer translations get smaller text
                    // instead of wrapping or growing the 56 dp row.
                    BasicText(
                        text = stringResource(R.string.market_disable_watermark),
                        modifier =
                            Modifier
                                .padding(start = 16.dp, end = 4.dp)
                                .weight(1f),
                        style = TextStyle(color = getColors().contentPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                            lineHeight = 24.sp, textAlign = TextAlign.Start),
                        maxLines = 1,
                        autoSize = TextAutoSize.StepBased(minFontSize = 6.sp, maxFontSize = 12.sp),
                    )
                    // The remembered setter is created once and writes straight into the caller's
                    // state. Flipping the switch recomposes this card and swaps the explanation
                    // block and the button area below.
                    CustomSwitch(
                        checked = preferenceVisible.value,
                        onCheckedChange = remember<(Boolean) -> Unit> { { preferenceVisible.value = it } },
                        modifier =
                            Modifier
                                .padding(end = 16.dp)
                                .testTag(SWITCH_TEST_TAG),
                    )
                }

                Spacer(Modifier.height(16.dp))

                // The explanation block only appears while the switch is off, so turning it on
                // shrinks the scrollable part to just the switch row.
                if (!preferenceVisible.value) {
                    // The padding is applied before the background, so the 0.5 dp divider line is
                    // inset 24 dp on each side instead of spanning the card.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .padding(horizontal = 24.dp)
                                .background(getColors().borderPrimary),
                    )

                    Spacer(Modifier.height(16.dp))

                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.market_watermark_improvement_for_cloud_template),
                            color = getColors().contentPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 16.sp,
                        )
                        Text(
                            text = stringResource(R.string.market_watermark_improvement_for_cloud_template_context),
                            color = getColors().contentSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.sp,
                        )
                    }

                    Spacer(Modifier.height(16.dp))
                }
            }

            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The same switch state picks the bottom layout. Its "on" branch adds the "don't
                // remind" row; its "off" branch has only a button.
                if (preferenceVisible.value) {
                    // The click lambda is remembered per onConfirm instance and reads both
                    // `.value` fields when it runs. A toggle made after composition is therefore
                    // still passed on without a new lambda, and a new onConfirm from the caller
                    // replaces the remembered one.
                    Button(
                        onClick =
                            remember(onConfirm) {
                                { onConfirm(preferenceVisible.value, dontRemindChecked.value) }
                            },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .padding(horizontal = 24.dp)
                                .testTag(CONFIRM_BUTTON_TEST_TAG),
                        shape = RoundedCornerShape(24.dp),
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = getColors().backgroundBtnBlack,
                                contentColor = getColors().contentBtnWhite,
                            ),
                        content = SavePreferenceDialogSingletons.firstButtonLambda,
                    )
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        // The checkbox is an image whose drawable follows dontRemindChecked.
                        // Toggleable makes the 16 dp image itself clickable and passes the
                        // inverted value to the setter.
                        Image(
                            painter =
                                if (dontRemindChecked.value) {
                                    painterResource(R.drawable.picchi_checkbox_active)
                                } else {
                                    painterResource(R.drawable.picchi_checkbox_default)
                                },
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .size(16.dp)
                                    .testTag(DON_T_REMIND_CHIP_TEST_TAG)
                                    .toggleable(
                                        value = dontRemindChecked.value,
                                        onValueChange = remember<(Boolean) -> Unit> { { dontRemindChecked.value = it } },
                                    ),
                        )
                        // Tapping the label flips the same state as the image, so either target
                        // ticks or unticks the box. It inverts the current value rather than
                        // setting a fixed one, so repeated taps alternate.
                        Text(
                            text = stringResource(R.string.market_save_parameter_do_not_remind_again),
                            modifier =
                                Modifier
                                    .padding(start = 8.dp)
                                    .testTag(DON_T_REMIND_LABEL_TEST_TAG)
                                    .clickable(
                                        onClick = remember { { dontRemindChecked.value = !dontRemindChecked.value } },
                                    ),
                            color = getColors().contentSecondary,
                            fontSize = 12.sp,
                        )
                    }
                } else {
                    // This button calls onConfirm in the same way, but without the checkbox row.
                    // dontRemindChecked still goes to onConfirm with whatever value it last held:
                    // if the user ticks the box, then turns the switch off and confirms, the call
                    // is onConfirm(false, true).
                    Button(
                        onClick =
                            remember(onConfirm) {
                                { onConfirm(preferenceVisible.value, dontRemindChecked.value) }
                            },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .padding(horizontal = 24.dp)
                                .testTag(CONFIRM_BUTTON_TEST_TAG),
                        shape = RoundedCornerShape(24.dp),
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = getColors().backgroundBtnBlack,
                                contentColor = getColors().contentBtnWhite,
                            ),
                        content = SavePreferenceDialogSingletons.secondButtonLambda,
                    )
                }
            }
        }
    }
}
