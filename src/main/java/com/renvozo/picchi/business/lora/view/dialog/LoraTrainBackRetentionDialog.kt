/*
 * Draws a full-screen modal card for a MainPopup. The card has a dimmed backdrop, a top image or a
 * colored fallback with a round close button, and then the popup's title, body text and one action
 * button. All text comes from the popup with surrounding whitespace trimmed. Both closing paths,
 * back press through onDismissRequest and the close button, report through onClose, and the action
 * button reports through onButtonTap. Each callback receives the same popup back, and nothing here
 * hides the dialog itself, so the caller decides when it goes away.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import com.renvozo.picchi.business.solratro.views.shadowCard
import com.renvozo.picchi.business.main.popup.MainPopup
import com.renvozo.picchi.foundation.components.Dialog
import com.renvozo.picchi.foundation.ext.tapClickable
import theme.AppText
import theme.colors

@Composable
fun LoraTrainBackRetentionDialog(
    popup: MainPopup,
    onButtonTap: (MainPopup) -> Unit,
    onClose: (MainPopup) -> Unit,
) {
    // Back press dismisses and routes to onClose, while taps outside the card do not;
    // usePlatformDefaultWidth = false lets the content size itself to the window instead of the
    // default dialog width.
    Dialog(
        onDismissRequest = { onClose(popup) },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Fills the window with a 45% opaque black scrim behind the centered card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(0.45f)),
            contentAlignment = Alignment.Center,
        ) {
            // The card takes 85% of the available width, and its children stack from the top, so
            // its height is the image area plus the text area.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .shadowCard(24.dp)
                    .background(colors.surface)
                    .clickable(enabled = false, onClick = { }),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // Top image area
                Box(
                    modifier = Modifier.fillMaxWidth().aspectRatio(0.75f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A blank or whitespace-only URL counts as missing. The image area is width
                    // divided by 0.75 tall, so a 300dp wide card gives a 400dp tall image area.
                    if (popup.imageUrl.isNotBlank()) {
                        // Crop fills the area without distortion; only the top corners are
                        // rounded, so the image's bottom edge meets the text area flush.
                        AsyncImage(
                            model = popup.imageUrl,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().clip(
                                RoundedCornerShape(
                                    topStart = 24.dp, topEnd = 24.dp, bottomStart = 0.dp, bottomEnd = 0.dp
                                )
                            ),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // 如果连图片都没有，显示空的装饰占位
                        Box(
                            modifier = Modifier.fillMaxSize().background(colors.accent)
                                .clip(
                                    RoundedCornerShape(
                                        topStart = 24.dp, topEnd = 24.dp, bottomStart = 0.dp, bottomEnd = 0.dp
                                    )
                                )
                        )
                    }

                    // Close button top-right
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 12.dp, end = 12.dp)
                            .size(22.dp)
                            .clip(CircleShape)
                            .background(colors.accent.copy(alpha = 0.8f))
                            .tapClickable { onClose(popup) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Label of the 22dp close circle. The circle is declared after the image
                        // in the same Box, so it draws on top of it, 12dp in from the top-right
                        // corner, and tapping it calls onClose just as a back press does.
                        AppText(
                            resourceId = 2131952601,
                            color = colors.text,
                            fontSize = 11.sp
                        )
                    }
                }

                // Text Area
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 20.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The trimmed title is limited to one line, so a long title is cut off rather
                    // than wrapping.
                    Text(
                        text = popup.title.trim(),
                        color = colors.text,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                    )
                    // Body text has no line limit, so the card grows with the content; an 18sp
                    // line height on 14sp text keeps the lines evenly spaced.
                    Text(
                        text = popup.content.trim(),
                        modifier = Modifier.padding(top = 16.dp),
                        color = colors.text,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 18.sp,
                    )
                    // Action button
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .height(48.dp)
                            .shadowCard(24.dp)
                            .background(colors.text)
                            .tapClickable { onButtonTap(popup) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The 48dp button is filled with the text color and labelled in
                        // colors.subtle, inverting the card's scheme; tapping calls onButtonTap
                        // with the popup and does not close the dialog here.
                        Text(
                            text = popup.buttonText.trim(),
                            color = colors.subtle,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
