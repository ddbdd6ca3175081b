/*
 * Builds the Compose UI for a LoRA task appeal dialog. LoraAppealDialog owns all form state: the
 * picture list, the text field, the agreement checkbox, the submitting flag, the submit mode and
 * which page is shown. From that state it derives canSubmit, then composes either the form page or
 * the survey page inside PicchiDialog. The form page gets the state holders themselves
 * (MutableState and SnapshotStateList), writes to them directly, and reports clicks back through
 * callbacks, so the dialog decides what each action does. Thumbnails, upload tiles, the agreement
 * row and the buttons are small composables the form assembles. Toasts and opening the privacy
 * page run inside runCatching, so any failure there is dropped.
 */
package com.renvozo.picchi.business.lora.view.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.draw.alpha
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.foundation.style.IconFontById
import app.foundation.style.IconFontRes
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.util.AppSupportUtil
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import com.renvozo.picchi.foundation.ext.drawRectDashedBorderCache
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.launch

/**
 * Draws one 38dp thumbnail and picks its overlay from item.state. Uploading gets a dimmed layer
 * with a determinate progress ring fed from state.progress. Failed gets a dimmed layer with a
 * round retry button that calls onRetry. Any other state shows only the image. The delete badge
 * appears only for Success and Failed, so an uploading picture offers no delete. Test tags embed
 * item.id, so each thumbnail's buttons can be told apart.
 */
@Composable
internal fun AppealImageThumb(
    item: AppealImageItem,
    tag: String?,
    onDelete: () -> Unit,
    onRetry: () -> Unit

) {
    val thumbSize = 38.dp
    val radius = 8.dp
    val id = item.id
    val thumbnailUri = item.thumbnailUri
    // state is read into a local val so the `is` checks below smart-cast it, which lets
    // state.progress be read without a cast.
    val state = item.state
    Box(
        modifier = Modifier.size(thumbSize)
    ) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(radius))
                .background(PicchiTheme.colors.backgroundSecondaryGray)
        ) {
            // With no thumbnailUri only the grey background shows; the state overlays still draw
            // on top of it.
            if (thumbnailUri != null) {
                AsyncImage(
                    model = thumbnailUri,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
            // CircularProgressIndicator expects progress in the 0 to 1 range; for example, 0.5
            // draws half the ring.
            if (state is UploadState.Uploading) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(
                            Color.Black.copy(alpha = 0.4f)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        progress = { state.progress },
                        modifier = Modifier.size(24.dp),
                        color = PicchiTheme.colors.contentWhite,
                        strokeWidth = 2.dp,
                        trackColor = PicchiTheme.colors.contentWhite.copy(alpha = 0.3f)
                    )
                }
            } else if (state is UploadState.Failed) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(PicchiTheme.colors.backgroundBtnBlack)
                            .withTestTag(tag, "form_image_${id}_retry")
                            .debouncedClickableNoRipple(onClick = onRetry),
                        contentAlignment = Alignment.Center
                    ) {
                        IconFontRes(
                            resId = R.string.icon_reload,
                            fontSize = 16.sp,
                            color = PicchiTheme.colors.contentWhite
                        )
                    }
                }
            }
        }
        // The badge sits in the outer, unclipped Box, not in the rounded inner one. Its 2dp right
        // and 2dp up offset can therefore poke past the rounded corner without being cut off.
        val showDelete = state is UploadState.Success || state is UploadState.Failed
        if (showDelete) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 2.dp, y = (-2).dp)
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.6f))
                    .withTestTag(tag, "form_image_${id}_delete")
                    .debouncedClickableNoRipple(onClick = onDelete),
                contentAlignment = Alignment.Center
            ) {
                IconFontById(
                    id = stringResource(R.string.icon_close),
                    modifier = Modifier.fillMaxSize(),
                    fontSize = 6.sp,
                    color = PicchiTheme.colors.contentWhite,
                    style = TextStyle(lineHeight = 6.sp)
                )
            }
        }
    }
}

/**
 * Compact dashed "add" tile shown after the existing thumbnails. It uses the same 38dp size and
 * 8dp radius as AppealImageThumb, so it lines up in the same row.
 */
@Composable
private fun AppealUploadButton(tag: String?, onClick: () -> Unit) {
    val size = 38.dp
    val radius = 8.dp
    // The clip and the dashed border share the same radius value, so the dashes follow the rounded
    // edge.
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(radius))
            .background(PicchiTheme.colors.backgroundSecondaryGray)
            .drawRectDashedBorderCache(
                color = PicchiTheme.colors.borderPrimary,
                strokeWidth = 1.dp,
                dashLength = 6.dp,
                gapLength = 4.dp,
                cornerRadius = radius
            )
            .withTestTag(tag, "form_upload_picker_add")
            .debouncedClickableNoRipple(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.icon_lora_appeal_upload),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            colorFilter = ColorFilter.tint(PicchiTheme.colors.contentSecondary),
        )
    }
}

/**
 * 点击触发图片选择（[onClick]）
 */
@Composable
private fun AppealUploadButtonFullWidth(tag: String?, onClick: () -> Unit) {
    // Replaces the whole thumbnail row while no picture exists. It spans the full width at the
    // same 38dp height as the row of thumbnails.
    val height = 38.dp
    val radius = 8.dp
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(radius))
            .background(PicchiTheme.colors.backgroundSecondaryGray)
            .drawRectDashedBorderCache(
                color = PicchiTheme.colors.contentDisable,
                strokeWidth = 1.dp,
                dashLength = 6.dp,
                gapLength = 4.dp,
                cornerRadius = radius
            )
            .withTestTag(tag, "form_upload_picker_empty")
            .debouncedClickableNoRipple(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.icon_lora_appeal_upload),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                colorFilter = ColorFilter.tint(PicchiTheme.colors.contentTertiary)
            )
            Spacer(Modifier.width(4.dp))
            // The placeholder is formatted with fixed arguments 0 and 6. This tile only shows for
            // an empty list, and 6 is the same cap the dialog and the form use.
            Text(
                text = stringResource(R.string.lora_appeal_dialog_upload_placeholder, 0, 6),
                color = PicchiTheme.colors.contentTertiary,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}

/**
 * 正文仅 [linkText] 文案使用链接高亮色，其余保持 `contentQuaternary` 基线色。
 */
@Composable
internal fun LoraAppealAgreementRow(
    text: String,
    linkText: String,
    isChecked: Boolean,
    tag: String?,
    onToggle: () -> Unit,
    onLinkClick: () -> Unit
) {
    // 计算链接文案在句中的起止（资源中需保持 linkText 子串唯一）
    val startIndex = text.indexOf(linkText)
    val endIndex = startIndex + linkText.length
    val annotatedAgreement = buildAnnotatedString {
        // An empty linkText is excluded because indexOf("") returns 0, which would mark an empty
        // link at the very start. In that case, or when the link is not found, the sentence is
        // appended plain and nothing is clickable.
        if (startIndex >= 0 && linkText.isNotEmpty()) {
            // 链接前无配色的正文
            append(text.substring(0, startIndex))
            // 用 annotation 标记链接区间，供 onClick 命中
            pushStringAnnotation(tag = "LINK", annotation = "link")
            // Only this span carries its own colour. Everything else takes the contentQuaternary
            // colour from the ClickableText style below.
            withStyle(SpanStyle(color = Color(0xFF4193FF))) {
                append(linkText)
            }
            // pop closes the LINK annotation pushed above, so taps on text after the link do not
            // match it.
            pop()
            // Only the first occurrence found by indexOf is highlighted; the rest of the sentence
            // after it is appended unstyled.
            append(text.substring(endIndex))
        } else {
            append(text)
        }
    }

    // The checkbox and the text are separate targets: tapping the sentence never toggles
    // agreement, only the 14dp box does.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The box is shifted 3dp down relative to the Top-aligned text next to it, which uses a
        // 16sp line height.
        Box(
            modifier = Modifier
                .size(14.dp)
                .offset(y = 3.dp)
                .withTestTag(tag, "form_agreement_checkbox")
                .debouncedClickableNoRipple(onClick = { onToggle() }),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(
                    if (isChecked) R.drawable.icon_lora_checkbox_checked else R.drawable.icon_lora_checkbox_unchecked
                ),
                contentDescription = null,
                modifier = Modifier.size(14.dp)
            )
        }
        // getStringAnnotations with start and end both equal to the tap offset returns the
        // annotations covering that character. Only taps inside the LINK range reach onLinkClick;
        // taps elsewhere do nothing.
        ClickableText(
            text = annotatedAgreement,
            modifier = Modifier
                .weight(1f)
                .withTestTag(tag, "form_agreement_link"),
            style = TextStyle(
                color = PicchiTheme.colors.contentQuaternary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.sp
            ),
            onClick = { offset ->
                annotatedAgreement
                    .getStringAnnotations(tag = "LINK", start = offset, end = offset)
                    .firstOrNull()
                    ?.let { onLinkClick() }
            }
        )
    }
}

/**
 * Hosts the whole appeal flow. State is held here with remember, so switching between the form and
 * survey pages keeps what was entered. canSubmit needs four things: no picture uploading, no
 * submission running, non-blank important info, and the agreement checked. onSubmit runs only from
 * the form's submit button, onSurveySubmit receives Like or Dislike, onUseMaterial is the picking
 * path, and onManageMaterials follows the "result good" button.
 */
@Composable
fun LoraAppealDialog(
    taskId: String,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
    onSurveySubmit: (LoraAppealSurveyChoice) -> Unit,
    onUseMaterial: () -> Unit,
    onManageMaterials: () -> Unit,
    badgeText: String? = null
) {
    // 1. 上下文与协程
    val context = LocalContext.current
    // `as?` yields null when LocalContext is not an Activity, for example a wrapping
    // ContextWrapper. Picking is then refused with a toast instead of calling onUseMaterial.
    val activity = context as? Activity
    // Jobs launched from this scope are cancelled when the dialog leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // 2. 表单状态
    val uploadImages = remember { mutableStateListOf<AppealImageItem>() }
    // These are passed to the form as state holders, not values, so the form's writes land here
    // and recompose canSubmit.
    val importantInfo = remember { mutableStateOf(TextFieldValue("")) }
    val isSubmitting = remember { mutableStateOf(false) }
    val hasAgreed = remember { mutableStateOf(false) }
    // Set to DIRECT_FEEDBACK or GUIDED_SURVEY by the two submit paths, and reset to null on task
    // change or on back from the survey page.
    val submitMode = remember { mutableStateOf<LoraAppealSubmitMode?>(null) }
    // Delegated with `by`, so reads are plain Booleans; it chooses which page is composed.
    var showSurveyPage by remember { mutableStateOf(false) }

    // 弹窗打开或任务切换时重置表单状态
    LaunchedEffect(true, taskId) {
        // Key true never changes, so this runs once on entering composition, and again each time
        // taskId changes. It clears pictures, text, agreement, mode and page together.
        uploadImages.clear()
        submitMode.value = null
        showSurveyPage = false
        importantInfo.value = TextFieldValue("")
        hasAgreed.value = false
    }

    // 3. 计算属性
    val isUploading = uploadImages.any { it.state is UploadState.Uploading }
    // isBlank treats whitespace-only input such as "   " as empty for submitting. The form's hint
    // uses isEmpty instead, so the hint disappears as soon as any character is typed.
    val isImportantInfoEmpty = importantInfo.value.text.isBlank()
    val canSubmit = !isUploading && !isSubmitting.value && !isImportantInfoEmpty && hasAgreed.value
    // The same bracketed string is inserted into the agreement sentence and passed as linkText,
    // which is what lets the agreement row find it with indexOf.
    val loraGuideUrl = "《${stringResource(R.string.lora_appeal_dialog_privacy_link_text)}》"
    val agreementSuffix = stringResource(R.string.lora_appeal_dialog_agreement_text, loraGuideUrl)

    // 4. 对话框
    PicchiDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // Submit is drawn at 30% opacity when canSubmit is false, but it still receives clicks;
        // the form re-checks canSubmit before acting.
        val submitButtonAlpha = if (canSubmit) 1f else 0.3f

        // 处理图片选择
        val handleImagePick = {
            if (uploadImages.size >= 6) {
                // The cap is checked before the activity, so at 6 pictures the limit toast wins.
                // Failed thumbnails' retry buttons also come through this handler.
                showToastSafe(context, R.string.lora_appeal_dialog_upload_max_toast, 6)
            } else if (activity == null) {
                showToastSafe(context, R.string.lora_appeal_dialog_material_load_failed)
            } else {
                // The handler adds nothing to uploadImages itself; picking is handed to
                // onUseMaterial.
                onUseMaterial()
            }
        }

        // 页面切换：申诉表单 / 调查选择
        if (showSurveyPage) {
            // Back clears submitMode and returns to the form with its inputs intact. Like and
            // Dislike only call onSurveySubmit; neither changes showSurveyPage or calls onDismiss
            // here.
            LoraSurveySelectionContent(
                onBack = {
                    showSurveyPage = false
                    submitMode.value = null
                },
                onSelectLike = {
                    onSurveySubmit(LoraAppealSurveyChoice.Like)
                },
                onSelectDislike = {
                    onSurveySubmit(LoraAppealSurveyChoice.Dislike)
                }
            )
        } else {
            // feedbackType only feeds the form's test tag, giving
            // "appeal_form_feedback_bad_output".
            LoraAppealFormContent(
                taskId = taskId,
                uploadImages = uploadImages,
                importantInfo = importantInfo,
                hasAgreed = hasAgreed,
                isSubmitting = isSubmitting,
                agreementText = agreementSuffix,
                agreementLinkText = loraGuideUrl,
                canSubmit = canSubmit,
                submitButtonAlpha = submitButtonAlpha,
                feedbackType = "feedback_bad_output",
                onDismiss = onDismiss,
                onImagePick = handleImagePick,
                onUseMaterial = onUseMaterial,
                onManageMaterials = onManageMaterials,
                onOpenSurvey = {
                    showSurveyPage = true
                },
                onGoodSubmit = {
                    submitMode.value = LoraAppealSubmitMode.GUIDED_SURVEY
                    onSurveySubmit(LoraAppealSurveyChoice.Like)
                    onManageMaterials()
                },
                onDirectSubmit = {
                    if (taskId.isNotEmpty()) {
                        // Nothing happens for an empty taskId. onSubmit is a plain function, so
                        // isSubmitting is true only during its synchronous run, and the finally
                        // block resets it even if onSubmit throws.
                        coroutineScope.launch {
                            isSubmitting.value = true
                            try {
                                submitMode.value = LoraAppealSubmitMode.DIRECT_FEEDBACK
                                // 真正执行“提交”动作，交给调用方去跑上传流程
                                onSubmit()
                            } finally {
                                isSubmitting.value = false
                            }
                        }
                    }
                },
                onLinkClick = {
                    loraAppealOpenPrivacyAgreement(context)
                },
                onImageRemove = { index ->
                    uploadImages.removeAt(index)
                },
                badgeText = badgeText
            )
        }
    }
}

/**
 * 有 [tag] 时追加 `tag_name` 形式的测试标签
 */
private fun Modifier.withTestTag(tag: String?, name: String): Modifier =
    then(tag?.let { Modifier.testTag(it + "_" + name) } ?: Modifier)

/** Which way the appeal was sent: after the survey choice, or straight from the form. */
enum class LoraAppealSubmitMode {
    // GUIDED_SURVEY is set by the form's "result good" handler, not by the survey page's Like or
    // Dislike choices.
    GUIDED_SURVEY,
    DIRECT_FEEDBACK
}

/** A short toast; a context that can't show one (e.g. already gone) is ignored. */
private fun showToastSafe(context: Context, resId: Int, vararg args: Any) {
    // The spread passes the varargs into getString as format arguments. runCatching also drops an
    // exception from formatting, for example a mismatch between the resource and args.
    runCatching {
        Toast.makeText(context, context.getString(resId, *args), Toast.LENGTH_SHORT).show()
    }
}

/** Opens the privacy policy that the agreement line links to, in the browser. */
private fun loraAppealOpenPrivacyAgreement(context: Context) {
    // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity, and starting an
    // activity from a non-Activity context requires it. A missing browser's
    // ActivityNotFoundException is swallowed by runCatching.
    runCatching {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(AppSupportUtil.privacyPolicyUrl))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/** The survey page: was the result liked or not; back returns to the form. */
@Composable
private fun LoraSurveySelectionContent(
    onBack: () -> Unit,
    onSelectLike: () -> Unit,
    onSelectDislike: () -> Unit
) {
    // Uses the same card styling as the form (16dp radius, white background, 20dp padding, 12dp
    // spacing), so switching pages keeps the dialog's look.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(R.string.lora_appeal_survey_title),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        // Like and Dislike use the black primary style; back uses the grey secondary style.
        AppealDialogButton(stringResource(R.string.lora_appeal_survey_like), true, onSelectLike)
        AppealDialogButton(stringResource(R.string.lora_appeal_survey_dislike), true, onSelectDislike)
        AppealDialogButton(stringResource(R.string.lora_appeal_survey_back), false, onBack)
    }
}

/**
 * A 44dp-tall pill; the 22dp radius is half the height, so both ends are fully round. primary
 * picks a black background with white text, otherwise grey with primary text. It sets no test tag.
 */
@Composable
private fun AppealDialogButton(text: String, primary: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(if (primary) PicchiTheme.colors.backgroundBtnBlack else PicchiTheme.colors.backgroundSecondaryGray)
            .debouncedClickableNoRipple(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (primary) PicchiTheme.colors.contentWhite else PicchiTheme.colors.contentPrimary,
            fontSize = 14.sp
        )
    }
}

/**
 * The appeal form: the uploaded pictures (at most 6), the important-information field, the
 * agreement line and the buttons. Submit is dimmed to submitButtonAlpha and works only when
 * canSubmit.
 */
@Composable
private fun LoraAppealFormContent(
    taskId: String,
    uploadImages: SnapshotStateList<AppealImageItem>,
    importantInfo: MutableState<TextFieldValue>,
    hasAgreed: MutableState<Boolean>,
    isSubmitting: MutableState<Boolean>,
    agreementText: String,
    agreementLinkText: String,
    canSubmit: Boolean,
    submitButtonAlpha: Float,
    feedbackType: String,
    onDismiss: () -> Unit,
    onImagePick: () -> Unit,
    onUseMaterial: () -> Unit,
    onManageMaterials: () -> Unit,
    onOpenSurvey: () -> Unit,
    onGoodSubmit: () -> Unit,
    onDirectSubmit: () -> Unit,
    onLinkClick: () -> Unit,
    onImageRemove: (Int) -> Unit,
    badgeText: String?
) {
    // With this fixed tag, every withTestTag call in the form produces "appeal_<name>", for
    // example "appeal_form_close".
    val tag = "appeal"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
            .padding(20.dp)
            .withTestTag(tag, "form_$feedbackType"),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.lora_appeal_dialog_title),
                modifier = Modifier.weight(1f),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // The badge shows only for non-null, non-empty text, followed by an 8dp gap before the
            // close icon.
            if (!badgeText.isNullOrEmpty()) {
                Text(text = badgeText, color = PicchiTheme.colors.contentTertiary, fontSize = 12.sp)
                Spacer(Modifier.width(8.dp))
            }
            IconFontById(
                id = stringResource(R.string.icon_close),
                modifier = Modifier
                    .size(24.dp)
                    .withTestTag(tag, "form_close")
                    .debouncedClickableNoRipple(onClick = onDismiss),
                color = PicchiTheme.colors.contentSecondary,
                fontSize = 14.sp
            )
        }
        // An empty list shows the full-width picker. Otherwise the thumbnails show, plus the
        // compact add tile while there are fewer than 6; with exactly 6 the tile is hidden.
        if (uploadImages.isEmpty()) {
            AppealUploadButtonFullWidth(tag, onImagePick)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each onDelete captures its index at composition time. After a removal the list
                // recomposes and later items get new indices. Retry reuses onImagePick, so it goes
                // through the dialog's cap and activity checks.
                uploadImages.forEachIndexed { index, item ->
                    AppealImageThumb(item, tag, onDelete = { onImageRemove(index) }, onRetry = onImagePick)
                }
                if (uploadImages.size < 6) {
                    AppealUploadButton(tag, onImagePick)
                }
            }
        }
        // The box has a fixed 88dp height. The hint Text is drawn beneath the field at the same
        // padding and only while the text is empty, so the two overlap.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(PicchiTheme.colors.backgroundSecondaryGray)
                .padding(10.dp)
        ) {
            if (importantInfo.value.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.lora_appeal_dialog_info_hint),
                    color = PicchiTheme.colors.contentTertiary,
                    fontSize = 13.sp
                )
            }
            // The whole TextFieldValue is stored back, so cursor and selection live in the hoisted
            // state along with the text.
            BasicTextField(
                value = importantInfo.value,
                onValueChange = { importantInfo.value = it },
                modifier = Modifier
                    .fillMaxSize()
                    .withTestTag(tag, "form_important_info"),
                textStyle = TextStyle(color = PicchiTheme.colors.contentPrimary, fontSize = 13.sp)
            )
        }
        // Toggling flips hasAgreed, which the dialog reads, so canSubmit is recomputed on the next
        // recomposition.
        LoraAppealAgreementRow(
            text = agreementText,
            linkText = agreementLinkText,
            isChecked = hasAgreed.value,
            tag = tag,
            onToggle = { hasAgreed.value = !hasAgreed.value },
            onLinkClick = onLinkClick
        )
        // Only this wrapper is faded. The label switches to the submitting string while
        // isSubmitting is true.
        Box(modifier = Modifier.alpha(submitButtonAlpha)) {
            AppealDialogButton(
                stringResource(if (isSubmitting.value) R.string.lora_appeal_dialog_submitting else R.string.lora_appeal_dialog_submit),
                true
            ) {
                // This check is needed because the dimmed button still receives clicks.
                if (canSubmit) onDirectSubmit()
            }
        }
        // This button is never gated by canSubmit. onGoodSubmit sets GUIDED_SURVEY, sends a Like
        // survey result and then calls onManageMaterials, in that order.
        AppealDialogButton(stringResource(R.string.lora_appeal_dialog_result_good), false, onGoodSubmit)
        // Styled as a link; onOpenSurvey makes the dialog swap this form for the survey page.
        Text(
            text = stringResource(R.string.lora_appeal_dialog_open_survey),
            modifier = Modifier
                .withTestTag(tag, "form_open_survey")
                .debouncedClickableNoRipple(onClick = onOpenSurvey),
            color = PicchiTheme.colors.contentLink,
            fontSize = 12.sp
        )
    }
}
