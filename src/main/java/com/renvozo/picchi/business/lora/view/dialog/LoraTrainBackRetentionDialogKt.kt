/*
 * Builds a retention dialog as a full-screen dim layer holding a card 85% of the screen wide. The
 * card has a 3:4 cover image with a close button at the top, then a title, a description and a
 * full-width action button. The dialog keeps no state of its own, so the caller decides when it
 * appears and when it goes away. Closing through the icon or the back press reports onClose, while
 * the action button reports onButtonTap, and each callback receives the same popup item it was
 * given.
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
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.getColors

/**
 * LoRA 训练页返回时的挽留弹窗
 */
@Composable
fun LoraTrainBackRetentionDialog(
    popup: StyleDnaCreationRetentionPopupItem,
    onButtonTap: (StyleDnaCreationRetentionPopupItem) -> Unit,
    onClose: (StyleDnaCreationRetentionPopupItem) -> Unit
) {
    // Back press reaches onDismissRequest and so calls onClose. Taps outside the card do not
    // dismiss the dialog, because dismissOnClickOutside is false. With the platform default width
    // turned off, the dim Box can fill the whole window.
    PicchiDialog(
        onDismissRequest = { onClose(popup) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        // 半透明黑色阴影背景层
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.45f)),
            contentAlignment = Alignment.Center
        ) {
            // 弹窗主容器
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(24.dp))
                    .background(getColors().backgroundPrimaryWhite)
                    .clickable(enabled = false) { }
            ) {
                // 第一部分：弹窗顶部 3:4 图片及叉号
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(3f / 4f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A blank or whitespace-only cover URL shows a gray placeholder instead of
                    // starting an image load.
                    if (popup.coverImage.isNotBlank()) {
                        // Crop fills the 3:4 box and trims whatever overflows. Rounding only the
                        // top corners matches the card's 24dp radius, and the text section below
                        // keeps the bottom corners.
                        AsyncImage(
                            model = popup.coverImage,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(
                                    RoundedCornerShape(
                                        topStart = 24.dp,
                                        topEnd = 24.dp
                                    )
                                ),
                        )
                    } else {
                        // Here the background is applied before the clip, so this clip does not
                        // round the gray fill. The card's own 24dp clip is what rounds its top
                        // corners.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(getColors().backgroundSecondaryGray)
                                .clip(
                                    RoundedCornerShape(
                                        topStart = 24.dp,
                                        topEnd = 24.dp
                                    )
                                )
                        )
                    }

                    // 顶部关闭图标按钮
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 12.dp, end = 12.dp)
                            .size(22.dp)
                            .clip(CircleShape)
                            .background(getColors().backgroundSecondaryGray.copy(alpha = 0.8f))
                            .debouncedClickableNoRipple {
                                // The close icon calls the same onClose as a back press, so the
                                // caller handles a single close path for both.
                                onClose(popup)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon is drawn at 11sp, centered in the 22dp circle, in
                        // contentPrimary so it stands out on the translucent gray.
                        IconFontRes(
                            R.string.icon_main_close,
                            color = getColors().contentPrimary,
                            fontSize = 11.sp
                        )
                    }

                }

                // 第二部分：标题、描述文本、操作按钮
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 20.dp, bottom = 24.dp)
                ) {
                    // 标题文本
                    Text(
                        text = popup.title.trim(),
                        color = getColors().contentPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )

                    // 描述文本（左对齐，顶部16dp间隔）
                    Text(
                        text = popup.description.trim(),
                        color = getColors().contentPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 18.sp,
                        modifier = Modifier.padding(top = 16.dp)
                    )

                    // 主要按钮
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16f.plus(8f).dp)
                            .height(48.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(getColors().contentPrimary)
                            .debouncedClickableNoRipple {
                                // Tapping the button only reports the popup to the caller. Nothing
                                // here closes the dialog, so the caller must stop showing it if
                                // the tap should dismiss it.
                                onButtonTap(popup)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The label uses the background color on a contentPrimary fill, which
                        // inverts the card's colors. The 16f + 8f top padding above gives 24dp of
                        // space between the description and the button.
                        Text(
                            text = popup.buttonText.trim(),
                            color = getColors().backgroundPrimaryWhite,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}
