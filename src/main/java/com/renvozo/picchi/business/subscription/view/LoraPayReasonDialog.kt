/*
 * Shows a dismissible dialog that explains subscription payment problems, with a body built in one
 * of three ways from a LoraPayReasonDialogConfig: rich text, a titled list of styled lines, or a
 * fixed set of string resources. LoraPayReasonDialog hosts the content inside PicchiDialog, and
 * DialogContent chooses the body layout. Every layout is assembled from the shared text helpers
 * SectionTitle, SectionContent and NumberedContent, so headings and body text keep the same theme
 * color and type sizes across layouts.
 */
package com.renvozo.picchi.business.subscription.view

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
internal fun LoraPayReasonDialog(
    onDismiss: () -> Unit,
    config: LoraPayReasonDialogConfig = LoraPayReasonDialogConfig()
) {
    // Back press and outside taps both route to onDismiss. usePlatformDefaultWidth = false drops
    // the platform's default dialog width, so the content decides how wide the dialog is.
    PicchiDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // LoraPayReasonContent is called with the same dismiss callback and config, and the value
        // it returns is then invoked to emit the content.
        LoraPayReasonContent(onDismiss, config)()
    }
}

@Composable
internal fun DialogContent(config: LoraPayReasonDialogConfig) {
    val richContent = config.richContent
    val contentLines = config.contentLines
    val contentTitle = config.contentTitle

    // Rich text takes precedence, then custom lines; otherwise the default reasons are shown.
    when {
        // A rich text that is null, empty or only whitespace is skipped, so the choice falls
        // through to the custom lines or the defaults.
        !richContent.isNullOrBlank() -> {
            RichReasonContent(
                title = contentTitle,
                content = richContent
            )
        }

        // The custom branch needs both a non-null title and at least one line. A title with an
        // empty list still shows the default reasons.
        contentTitle != null && contentLines.isNotEmpty() -> {
            CustomReasonContent(
                title = contentTitle,
                lines = contentLines
            )
        }

        else -> PayReasonContent()
    }
}

@Composable
internal fun PayReasonContent() {
    // The fixed layout uses 12dp between each title and its body and 24dp between sections. The
    // numbered lists restart at 1 in each section.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionTitle(
            text = stringResource(R.string.subscription_dialog_card_binding_title)
        )
        Spacer(Modifier.height(12.dp))

        SectionContent(
            text = stringResource(R.string.subscription_dialog_card_binding_content)
        )
        Spacer(Modifier.height(24.dp))

        SectionTitle(
            text = stringResource(R.string.subscription_dialog_failure_reasons_title)
        )
        Spacer(Modifier.height(12.dp))

        NumberedContent(
            number = "1",
            text = stringResource(R.string.subscription_dialog_failure_reason_primary_card_unsubscribed)
        )

        NumberedContent(
            number = "2",
            text = stringResource(R.string.subscription_dialog_failure_reason_previous_period_unpaid)
        )

        NumberedContent(
            number = "3",
            text = stringResource(R.string.subscription_dialog_failure_reason_payment_error)
        )

        // The smaller 8dp gap keeps the retry text visually tied to the list of failure reasons
        // above it.
        Spacer(Modifier.height(8.dp))

        SectionContent(
            text = stringResource(R.string.subscription_dialog_failure_retry_strategy)
        )

        SectionContent(
            text = stringResource(R.string.subscription_dialog_failure_retry_instruction)
        )

        Spacer(Modifier.height(24.dp))

        SectionTitle(
            text = stringResource(R.string.subscription_dialog_subscription_details_title)
        )
        Spacer(Modifier.height(12.dp))

        SectionContent(
            text = stringResource(R.string.subscription_dialog_subscription_details_content)
        )

        Spacer(Modifier.height(24.dp))

        SectionTitle(
            text = stringResource(R.string.subscription_dialog_failure_management_title)
        )
        Spacer(Modifier.height(12.dp))

        NumberedContent(
            number = "1",
            text = stringResource(R.string.subscription_dialog_failure_management_step_update_payment)
        )

        NumberedContent(
            number = "2",
            text = stringResource(R.string.subscription_dialog_failure_management_step_verify_status)
        )

        NumberedContent(
            number = "3",
            text = stringResource(R.string.subscription_dialog_failure_management_step_extract_card)
        )
    }
}

@Composable
private fun CustomReasonContent(
    title: String,
    lines: List<LoraPayReasonDialogContentLine>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionTitle(text = title)
        Spacer(Modifier.height(24.dp))

        // Lines render in list order. Only the NUMBERED style reads line.number; the other styles
        // ignore it.
        lines.forEach { line ->
            when (line.style) {
                LoraPayReasonDialogLineStyle.PLAIN -> {
                    SectionContent(text = line.text)
                }
                LoraPayReasonDialogLineStyle.NUMBERED -> {
                    NumberedContent(
                        number = line.number,
                        text = line.text
                    )
                }
                LoraPayReasonDialogLineStyle.BULLETED -> {
                    // Bulleted lines are plain body text with a bullet prefix, so a wrapped line
                    // returns to the left edge rather than hanging under the text.
                    SectionContent(text = "• ${line.text}")
                }
            }
        }
    }
}

@Composable
internal fun RichReasonContent(
    title: String?,
    content: CharSequence
) {
    val palette = PicchiTheme.colors
    // The theme color is converted to an ARGB int because the View-based TextView cannot take a
    // Compose Color.
    val linkColor = palette.contentTertiary.toArgb()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When the title is null or blank, both the heading and its 24dp spacer are left out, so
        // the rich text starts at the top.
        if (!title.isNullOrBlank()) {
            SectionTitle(text = title)
            Spacer(Modifier.height(24.dp))
        }

        // A platform TextView is used so that the spans in the CharSequence are kept.
        // LinkMovementMethod is set once in the factory, and it is what makes link spans respond
        // to taps.
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    setLinkTextColor(linkColor)
                    movementMethod = LinkMovementMethod.getInstance()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { textView ->
                textView.setLinkTextColor(linkColor)
                textView.text = content
            }
        )
    }
}

@Composable
internal fun SectionTitle(text: String) {
    val palette = PicchiTheme.colors
    Text(
        text = text,
        color = palette.contentPrimary,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
internal fun SectionContent(text: String) {
    val palette = PicchiTheme.colors
    Text(
        text = text,
        color = palette.contentPrimary,
        fontSize = 12.sp,
        lineHeight = 16.sp
    )
}

@Composable
internal fun NumberedContent(
    number: String,
    text: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The prefix includes a trailing space: number "2" renders as "2. ".
        Text(
            text = "$number. ",
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
        // With weight 1f the text takes the width left after the prefix, so wrapped lines stay
        // indented under the first line of text. The matching 12sp size and 16sp line height keep
        // it aligned with the number.
        Text(
            text = text,
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            modifier = Modifier.weight(1f)
        )
    }
}
