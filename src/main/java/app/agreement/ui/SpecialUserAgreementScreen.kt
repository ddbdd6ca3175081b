/*
 * Draws a region-specific user agreement dialog over a half-transparent black scrim.
 * userAgreementScreen picks one of four card builders by UserAgreementRegionType, and for Normal
 * it draws only the scrim. Each builder centers an agreementCard and fills it with text, any
 * checkboxes it has, and agreementButtonRow; where a region has checkboxes, their remembered
 * values decide whether the agree button is enabled. Link phrases inside sentences become
 * underlined spans tagged "terms" or "privacy", built by buildAgreementLinkText or krCheckRow.
 * Click handlers map a tapped character offset back to those tags and call onOpenTerms or
 * onOpenPrivacy; the four callbacks are only passed through.
 */
package app.agreement.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renvozo.picchi.R
import com.renvozo.picchi.business.useragreement.UserAgreementRegionType
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * 按钮之间的间距
 */
private val buttonSpacing = 8.dp

/**
 * 按钮字体粗细
 */
private val buttonFontWeight = FontWeight.Bold

/**
 * **特殊地区**的用户协议界面。
 *
 * 界面由半透明遮罩和按地区选择的协议卡片组成。
 *
 * @param regionType 协议地区类型。
 * @param onDisagree 点击不同意按钮。
 * @param onOpenTerms 打开服务协议链接。
 * @param onAgree 点击同意按钮。
 * @param onOpenPrivacy 打开隐私政策链接。
 */
@Composable
fun userAgreementScreen(
    regionType: UserAgreementRegionType,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit
) {
    // Fills the whole screen with black at 50% alpha, which dims whatever is behind. Each region
    // view fills this Box again and centers its own card in it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
    ) {
        // The Normal branch composes nothing inside the scrim, so that region gets only the dimmed
        // layer and no buttons.
        when (regionType) {
            UserAgreementRegionType.VN -> specialVnAgreementView(
                onDisagree = onDisagree,
                onOpenTerms = onOpenTerms,
                onAgree = onAgree,
                onOpenPrivacy = onOpenPrivacy
            )

            UserAgreementRegionType.Abroad -> specialAbroadAgreementView(
                onDisagree = onDisagree,
                onOpenTerms = onOpenTerms,
                onAgree = onAgree,
                onOpenPrivacy = onOpenPrivacy
            )

            UserAgreementRegionType.EUUK -> specialEuukAgreementView(
                onDisagree = onDisagree,
                onOpenTerms = onOpenTerms,
                onAgree = onAgree,
                onOpenPrivacy = onOpenPrivacy)

            UserAgreementRegionType.KR -> specialKrAgreementView(
                onDisagree = onDisagree,
                onOpenTerms = onOpenTerms,
                onAgree = onAgree,
                onOpenPrivacy = onOpenPrivacy)
            UserAgreementRegionType.Normal -> { }
        }

    }
}

/**
 * 越南版协议弹窗。
 */

@Composable
private fun specialVnAgreementView(
    onDisagree: () -> Unit,
    onOpenTerms: () -> Unit,
    onAgree: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {
    // Only contentPrimary is passed down; the links pick up contentLink themselves inside
    // agreementOptionClickableText.
    val colors = PicchiTheme.colors
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        agreementCard(
        ) {
            specialVnAgreementContent(colors.contentPrimary, onDisagree, onAgree, onOpenTerms, onOpenPrivacy)
        }
    }
}

/**
 * 越南版协议内容：说明文字、两条带链接的声明和按钮行。
 */
@Composable
private fun specialVnAgreementContent(
    textColor: Color,
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {
    // agreementCard adds no vertical padding, so this top spacer and the sectionSpacing at the end
    // are the card's only top and bottom gaps.
    Spacer(Modifier.height(screenPadding))
    Text(
        text = "Bạn chỉ có thể bắt đầu sử dụng Picchi sau khi đã đồng ý và chấp nhận những điều sau:",
        modifier = Modifier.fillMaxWidth(),
        color = textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp
    )
    Spacer(Modifier.height(10.dp))
    // Each bullet row aligns to the top, so the 5dp dot is pushed down 6dp to sit beside the first
    // text line.
    listOf(
        "Tôi đã đọc và hiểu rõ và tôi tự nguyện đồng ý cho phép xử lý dữ liệu cá nhân theo các điều khoản và điều kiện được quy định trong \"Điều khoản dịch vụ\" và \"Chính sách quyền riêng tư\" của Picchi.",
        "Tôi xác nhận rằng tôi đã đủ 16 tuổi (hoặc độ tuổi lớn hơn theo quy định của pháp luật để Picchi có thể cung cấp dịch vụ cho bạn mà không cần sự đồng ý của cha mẹ). Nếu tôi từ 13 đến dưới 16 tuổi (hoặc độ tuổi khác theo quy định của pháp luật), tôi đã có được sự đồng ý của cha mẹ/người giám hộ để chịu ràng buộc bởi \"Điều khoản dịch vụ\" và đồng ý với \"Chính sách quyền riêng tư\".",
    ).forEach { literal ->
        Row(
            modifier = Modifier.padding(start = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier.padding(top = 6.dp).size(5.dp).background(textColor, CircleShape))
            Spacer(modifier = Modifier.size(5.dp))
            // Both quoted phrases appear in each sentence, so every occurrence becomes its own
            // link. The match is an exact substring search, so the sentence and the phrase must be
            // changed together or the link silently disappears.
            agreementOptionClickableText(
                text = literal,
                termsText = "Điều khoản dịch vụ",
                privacyText = "Chính sách quyền riêng tư",
                onTermsClick = onOpenTerms,
                onPrivacyClick = onOpenPrivacy
            )
        }
    }
    Spacer(Modifier.height(20.dp))
    // This version has no checkbox, so agree is always enabled.
    agreementButtonRow(
        disagreeText = "Không đồng ý",
        agreeText = "Đồng ý",
        enableAgree = true,
        onDisagree = onDisagree,
        onAgree = onAgree,
        agreeButtonFontWeight = FontWeight.SemiBold
    )
    Spacer(Modifier.height(sectionSpacing))
}

/**
 * 韩国版协议弹窗。
 *
 * @param onDisagree 点击不同意按钮。
 * @param onOpenTerms 打开服务协议链接。
 * @param onAgree 点击同意按钮。
 * @param onOpenPrivacy 打开隐私政策链接。
 */
@Composable
private fun specialKrAgreementView(
    onDisagree: () -> Unit,
    onOpenTerms: () -> Unit,
    onAgree: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {

    val colors = PicchiTheme.colors

    // These four flags are remembered without keys. They survive recomposition but start again at
    // false whenever this view leaves and re-enters the composition, for example when regionType
    // changes.
    val is14Checked = remember { mutableStateOf(false) }
    val isTermsChecked = remember { mutableStateOf(false) }
    val isPrivacyChecked = remember { mutableStateOf(false) }
    val isMarketingChecked = remember { mutableStateOf(false) }

    // Derived on every recomposition rather than stored, so it can never drift from the four
    // flags. For example, with only age and terms ticked, canAgree is true but isAllChecked is
    // false.
    val isAllChecked = is14Checked.value && isTermsChecked.value && isPrivacyChecked.value && isMarketingChecked.value
    // Only the age and terms flags gate the agree button; privacy and marketing are optional.
    val canAgree = is14Checked.value && isTermsChecked.value

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        agreementCard(
            modifier = Modifier,
        ) {
            // The state objects themselves are passed, so the content can write them and this
            // function recomposes. The marketing flag reaches the content under the name
            // isCollectionChecked.
            SpecialAgreementContent(
                colors = colors,
                onOpenTerms = onOpenTerms,
                onOpenPrivacy = onOpenPrivacy,
                canAgree = canAgree,
                onDisagree = onDisagree,
                onAgree = onAgree,
                allAgreed = isAllChecked,
                is14Checked = is14Checked,
                isTermsChecked = isTermsChecked,
                isPrivacyChecked = isPrivacyChecked,
                isCollectionChecked = isMarketingChecked,
            )
        }
    }
}

/**
 * 海外版协议弹窗。
 */
@Composable
private fun specialAbroadAgreementView(
    onDisagree: () -> Unit,
    onOpenTerms: () -> Unit,
    onAgree: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {
    val colors = PicchiTheme.colors

    // The two link phrases are loaded separately and then passed as format arguments to the
    // sentence resources. This puts the exact phrases inside the sentences, where
    // buildAgreementLinkText can find them.
    val serviceAgreementText = stringResource(R.string.common_q6_num_69)
    val userAgreementText = stringResource(R.string.talnenix_vip_privacypolicy)
    val agreementText = stringResource(R.string.common_q6_num_119, serviceAgreementText, userAgreementText)
    val noTrainAccountTitle = stringResource(R.string.common_q6_num_67, serviceAgreementText, userAgreementText)
    val noEncryptImgTitle = stringResource(R.string.common_q6_num_68, serviceAgreementText, userAgreementText)

    val noTrainChecked = remember { mutableStateOf(false) }
    val noEncryptChecked = remember { mutableStateOf(false) }

    // Both boxes must be ticked; either one left unticked keeps agree disabled.
    val canAgree = noTrainChecked.value && noEncryptChecked.value

    // Not remembered, so the annotated text is rebuilt on every recomposition, such as each
    // checkbox toggle.
    val agreementAnnotatedText =
        buildAgreementLinkText(colors.contentLink, agreementText, serviceAgreementText, userAgreementText)

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        agreementCard {
            AbroadAgreementContent(
                colors = colors,
                agreementText = agreementAnnotatedText,
                onOpenTerms = onOpenTerms,
                onOpenPrivacy = onOpenPrivacy,
                canAgree = canAgree,
                onDisagree = onDisagree,
                onAgree = onAgree,
                noTrainAccountTitle = noTrainAccountTitle,
                agreementLinkService = serviceAgreementText,
                agreementLinkPrivacy = userAgreementText,
                noTrainChecked = noTrainChecked,
                noEncryptImgTitle = noEncryptImgTitle,
                noEncryptChecked = noEncryptChecked)
        }
    }
}

/**
 * 欧盟 / 英国版协议弹窗。
 *
 * @param onDisagree 点击不同意按钮。
 * @param onOpenTerms 打开服务协议链接。
 * @param onAgree 点击同意按钮。
 * @param onOpenPrivacy 打开隐私政策链接。
 */
@Composable
private fun specialEuukAgreementView(onDisagree: () -> Unit,
                                     onOpenTerms: () -> Unit,
                                     onAgree: () -> Unit,
                                     onOpenPrivacy: () -> Unit) {

    // This single flag is the whole gating state for this region.
    val ageChecked = remember { mutableStateOf(value = false) }
    val canAgree = ageChecked.value

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        agreementCard(
        ) {
            // `checked` is a snapshot of the flag, used to enable Continue. `checkedState` is the
            // same flag passed as an object, which the checkbox writes through.
            specialEuukAgreementContent(
                onOpenTerms = onOpenTerms,
                onOpenPrivacy = onOpenPrivacy,
                checked = canAgree,
                onDisagree = onDisagree,
                onAgree = onAgree,
                checkedState = ageChecked
            )
        }
    }
}

/**
 * 欧盟 / 英国版协议内容：说明文字、年龄确认勾选行和按钮行。
 */
@Composable
private fun specialEuukAgreementContent(
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    checked: Boolean,
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
    checkedState: MutableState<Boolean>,
) {
    // These must match substrings of the English sentences exactly, because indexOf is
    // case-sensitive.
    val termsText = "Terms of Service"
    val privacyText = "Privacy Policy"
    Spacer(Modifier.height(screenPadding))
    // This sentence contains "Terms of Service" twice and "Privacy Policy" once, so it renders
    // three separate links.
    agreementOptionClickableText(
        text = "Before using Picchi, please carefully read our Terms of Service and Privacy Policy. By clicking \"Continue\", you accept our Terms of Service.",
        termsText = termsText,
        privacyText = privacyText,
        onTermsClick = onOpenTerms,
        onPrivacyClick = onOpenPrivacy
    )
    Spacer(Modifier.height(16.dp))
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        // Remembered without keys, so the callback keeps the state object it first captured.
        agreementCheckbox(
            checked = checkedState.value,
            onCheckedChange = remember { { value: Boolean -> checkedState.value = value } }
        )
        Spacer(Modifier.size(smallSpacing))
        // This sentence contains "Terms of Service" but not "Privacy Policy", so only the first
        // phrase is a link in it.
        agreementOptionClickableText(
            text = "I confirm that I am at least 13. If I am under 18, I have guardian consent to accept the Terms of Service.",
            termsText = termsText,
            privacyText = privacyText,
            onTermsClick = onOpenTerms,
            onPrivacyClick = onOpenPrivacy
        )
    }
    Spacer(Modifier.height(24.dp))
    // Continue stays disabled until the age box is ticked.
    agreementButtonRow(
        disagreeText = "Disagree",
        agreeText = "Continue",
        enableAgree = checked,
        onDisagree = onDisagree,
        onAgree = onAgree
    )
    Spacer(Modifier.height(sectionSpacing))
}

/**
 * Used by the Vietnamese and EU/UK contents as the bottom gap of the card.
 */
internal val sectionSpacing = 24.dp

/**
 * Used by those same contents as the top gap, because the card itself has no vertical padding.
 */
internal val screenPadding = 24.dp

/**
 * 按钮高度。
 */
private val buttonHeight = 48.dp

/**
 * 按钮圆角
 */
private val buttonCornerRadius = 24.dp

/**
 * 复选框与文字之间的间距。
 */
internal val smallSpacing = 8.dp

internal val tinySpacing = 10.dp

// region 通用协议控件

/**
 * 协议卡片容器。
 *
 * 负责统一绘制底板、圆角、边距和内容列。
 *
 * @param modifier 外层修饰符。
 * @param content 卡片内容。
 *
 * @receiver 不携带显式接收者。容器背景色、横向内边距、圆角和内部列样式在此函数内部统一处理。
 */
@Composable
internal fun agreementCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {

    // Applied on both sides, so the card is 80dp narrower than the screen.
    val localCardPadding = 40.dp

    val cornerRadius = 24.dp

    val paddingHorizontal = 24.dp

    val colors = PicchiTheme.colors

    // The caller's modifier comes before fillMaxWidth and the padding, so it acts on the outer box
    // that includes the margin.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = localCardPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        // The background is drawn before the horizontal padding, so the white rounded fill also
        // covers the 24dp inner padding. Content is inset only from the left and right.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colors.backgroundPrimaryWhite,
                    shape = RoundedCornerShape(cornerRadius)
                )
                .padding(horizontal = paddingHorizontal),
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}

/**
 * 底部的 “不同意” 和 “同意” 按钮行。
 *
 * @param disagreeText 左侧按钮文案。
 * @param agreeText 右侧按钮文案。
 * @param enableAgree `true` 时右侧按钮可点击。
 * @param onDisagree 点击不同意按钮。
 * @param onAgree 点击同意按钮。
 * @param modifier 按钮容器 Row 的修饰符。
 * @param spacing 两个按钮之间的间距。
 * @param agreeButtonFontWeight 同意按钮文字粗细。
 *
 * @receiver 不携带显式接收者。颜色令牌与协议按钮排版在函数内部读取。
 */
@Composable
internal fun agreementButtonRow(
    disagreeText: String,
    agreeText: String,
    enableAgree: Boolean,
    onDisagree: () -> Unit,
    onAgree: () -> Unit,
    modifier: Modifier = Modifier,
    spacing: Dp = buttonSpacing,
    agreeButtonFontWeight: FontWeight = buttonFontWeight,
) {
    val colors = PicchiTheme.colors
    // Both buttons receive this one remembered state object, starting at 16.sp, so any value
    // stored by either label is read by both.
    val fontSize = remember { mutableStateOf(value = 16.sp) }

    // Each button takes weight 1f, so they split the width left after spacing. For example, a
    // 232dp row with 8dp spacing gives two 112dp buttons.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top,
    ) {
        // The disagree button is always enabled, whatever enableAgree says.
        Button(
            onClick = {
                onDisagree()
            },
            modifier = Modifier
                .weight(1f)
                .height(buttonHeight),
            shape = RoundedCornerShape(buttonCornerRadius),  // 圆角按钮
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0.9f, 0.9f, 0.9f),
                contentColor = colors.contentPrimary,
            )
        ) {
            AgreementButtonLabel(text = disagreeText, fontSize = fontSize)
        }

        // When enableAgree is false, Button ignores clicks and shows the gray disabled container.
        Button(
            onClick = { onAgree() },
            modifier = Modifier
                .weight(1f)
                .height(buttonHeight),
            enabled = enableAgree,
            shape = RoundedCornerShape(buttonCornerRadius),  // 圆角按钮
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.backgroundBtnBlack,
                contentColor = Color.White,
                disabledContainerColor = Color.Gray,
            ),
        ) {
            AgreementButtonText(
                text = agreeText,
                fontWeight = agreeButtonFontWeight,
                fontSize = fontSize
            )
        }
    }
}

/**
 * 自定义协议复选框。
 *
 * @param checked 是否选中。
 * @param onCheckedChange 选择状态变化回调。
 * @param modifier 图片尺寸与点击修饰符。
 */
@Composable
internal fun agreementCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Remembered so the same source is kept across recompositions; with indication set to null,
    // taps show no ripple. The click reports !checked, so the box is stateless: nothing changes on
    // screen until the caller stores the new value and passes it back in.
    val interactionSource = remember { MutableInteractionSource() }

    // 选中与未选中使用不同图标。
    Image(
        painter = painterResource(
            id = if (checked) R.drawable.picchi_checkbox_active
            else R.drawable.picchi_checkbox_default
        ),
        contentDescription = null,
        modifier = modifier
            .size(16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onCheckedChange(!checked) },
            ),
    )
}

/**
 * 构建带协议链接的文字说明。
 *
 * 函数会按 [termsText] 和 [privacyText] 将 [text] 拆分为普通文字与可点击片段，并为链接挂上对应标记。
 *
 * @param linkColor 协议链接颜色。
 * @param text 完整说明文本。
 * @param termsText 服务协议链接文本。
 * @param privacyText 隐私政策链接文本。
 */
private fun buildAgreementLinkText(
    linkColor: Color,
    text: String,
    termsText: String,
    privacyText: String,
): AnnotatedString {
    // Walks the text from left to right, appending plain runs and annotated link spans; every
    // occurrence of either phrase is linked, not just the first.
    val annotated = buildAnnotatedString {
        // Start of the part of the text not yet appended.
        var cursor = 0
        // Trace for "Read A and B." with terms "A" and privacy "B". It appends "Read " and links
        // A, with cursor at 6. It then appends " and " and links B, with cursor at 12. Finally it
        // appends "." and breaks.
        while (cursor < text.length) {
            // Both searches restart from the cursor on every pass, so a phrase already consumed is
            // never found again.
            val termsIndex = text.indexOf(termsText, startIndex = cursor)
            val privacyIndex = text.indexOf(privacyText, startIndex = cursor)

            // 先找到下一处协议链接，再决定追加普通文字还是可点击标记。
            val isTerms = termsIndex >= 0 && (privacyIndex < 0 || termsIndex < privacyIndex)
            // The earlier match wins. If both phrases start at the same index, termsIndex <
            // privacyIndex is false, so the privacy branch handles it.
            if (termsIndex >= 0 && isTerms) {
                // Appends the plain text between the cursor and the link, and skips it when the
                // link starts right at the cursor.
                if (termsIndex > cursor) append(text.substring(cursor, termsIndex))
                // Tag and value are the same string; the click handlers in this file dispatch on
                // the tag alone.
                pushStringAnnotation("terms", "terms")
                withStyle(
                    SpanStyle(
                        color = linkColor,
                        textDecoration = TextDecoration.Underline,
                    ),
                ) {
                    append(termsText)
                }
                // withStyle pops its own style, so this pop closes the annotation opened just
                // above.
                pop()
                // Moves past the phrase so the next search starts after it.
                cursor = termsIndex + termsText.length
                continue
            }

            // When neither phrase occurs again, the rest of the text is appended as plain text and
            // the loop ends.
            if (privacyIndex < 0) {
                append(text.substring(cursor))
                break
            }

            if (privacyIndex > cursor) append(text.substring(cursor, privacyIndex))
            pushStringAnnotation("privacy", "privacy")
            withStyle(
                SpanStyle(
                    color = linkColor,
                    textDecoration = TextDecoration.Underline,
                ),
            ) {
                append(privacyText)
            }
            pop()
            cursor = privacyIndex + privacyText.length
        }
    }

    return annotated
}

/**
 * 带服务协议与隐私政策链接的说明文字。
 *
 * @param text 完整说明文本。
 * @param termsText 服务协议链接文本。
 * @param privacyText 隐私政策链接文本。
 * @param onTermsClick 点击服务协议链接后的回调。
 * @param onPrivacyClick 点击隐私政策链接后的回调。
 * @param fontWeight 说明文字粗细。
 */
@Composable
internal fun agreementOptionClickableText(
    text: String,
    termsText: String,
    privacyText: String,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    fontWeight: FontWeight = FontWeight.Normal,
) {
    val colors = PicchiTheme.colors

    // The annotated text is rebuilt on every composition. It is a key of the remember below, so
    // the click handler is recreated whenever the text's content changes.
    val annotated = buildAgreementLinkText(colors.contentLink, text, termsText, privacyText)

    ClickableText(
        text = annotated,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(
            color = colors.contentPrimary,
            fontSize = 14.sp,
            fontWeight = fontWeight,
            lineHeight = 20.sp,
        ),
        onClick = remember(onTermsClick, annotated, onPrivacyClick) {
            // The handler is created once per set of keys and reused across recompositions until a
            // key changes.
            @Suppress("UNCHECKED_CAST")
            AgreementLinkClickWithCallbacks(annotated, onTermsClick, onPrivacyClick) as (Int) -> Unit
        },
    )
}

/**
 * 韩文协议勾选行。
 *
 * @param text 复选项显示文本。
 * @param checked 当前勾选值。
 * @param onCheckedChange 勾选变化回调。
 * @param plainTextOnly `true` 时按原文本展示，不附加链接标记。
 * @param showTerms 链接标记为服务协议，否则为隐私政策。
 * @param showPrivacy 是否处理隐私政策链接点击。
 * @param onTermsClick 点击服务协议链接后的回调
 * @param onPrivacyClick 点击隐私政策链接后的回调
 *
 * @receiver 不携带显式接收者。协议状态文案与复选框显示在本函数内部完成。
 */
@Composable
internal fun krCheckRow(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    plainTextOnly: Boolean = false,
    showTerms: Boolean = false,
    showPrivacy: Boolean = false,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
) {

    val colors = PicchiTheme.colors

    val annotated = buildAnnotatedString {
        // With plainTextOnly the row shows the text unchanged, and clicks find no annotations.
        if (plainTextOnly) {
            // 普通状态说明直接按原文本展示，不额外附加链接样式。
            append(text)
            return@buildAnnotatedString
        }

        // Only the first occurrence of this marker is linked; any later copy stays plain text.
        val marker = "[자세한 내용은 별도 링크 참조]"
        val markerIndex = text.indexOf(marker)

        if (markerIndex < 0) {
            // 没有可识别的链接占位符时保持普通文案展示。
            append(text)
            return@buildAnnotatedString
        }

        append(text.substring(startIndex = 0, endIndex = markerIndex))
        // The marker gets exactly one tag: "terms" when showTerms is true, otherwise "privacy".
        val linkTag = if (showTerms) "terms" else "privacy"
        pushStringAnnotation(tag = linkTag,
            annotation = linkTag)
        // pushStyle returns the stack index, and pop(index) removes that style and anything pushed
        // after it. The finally block keeps the style from staying open if append throws.
        val pushStyle = pushStyle(
            style = SpanStyle(
                color = colors.contentLink,
                textDecoration = TextDecoration.Underline
            )
        )
        try {
            append(marker)
        } finally {
            pop(index = pushStyle)
        }
        // Closes the annotation opened before the style, so the text after the marker carries
        // neither tag nor link style.
        pop()
        // Appends the text that follows the marker.
        append(text.substring(startIndex = markerIndex + (marker.length)))
    }

    // 勾选行采用横向排列，左侧是自定义复选框，右侧是协议说明文本。
    Row(
        verticalAlignment = Alignment.Top
    ) {
        agreementCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange)

        Spacer(modifier = Modifier.size(smallSpacing))
        ClickableText(
            text = annotated,
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = colors.contentPrimary,
                fontSize = 14.sp
            ),
            onClick = remember(showTerms, annotated, onTermsClick, showPrivacy, onPrivacyClick) {
                // Keyed on every input, so a new handler is built whenever the flags, the text or
                // the callbacks change.
                ConditionalLinkClickHandler(
                    showTerms = showTerms,
                    showPrivacy = showPrivacy,
                    text = annotated,
                    onTermsClick = onTermsClick,
                    onPrivacyClick = onPrivacyClick
                )
            },
        )
    }
}

/**
 * 按条件处理协议文本链接点击。
 *
 * @param showTerms 是否处理服务协议链接点击。
 * @param showPrivacy 是否处理隐私政策链接点击。
 * @param text 带链接标注的协议文本。
 * @param onTermsClick 点击服务协议链接后的回调。
 * @param onPrivacyClick 点击隐私政策链接后的回调。
 */
private class ConditionalLinkClickHandler(
    private val showTerms: Boolean,
    private val showPrivacy: Boolean,
    private val text: AnnotatedString,
    private val onTermsClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
) : (Int) -> Unit {
    /**
     * A tap on plain text matches no annotation and does nothing. With krCheckRow, a marker tagged
     * "privacy" because showTerms was false reaches onPrivacyClick only when showPrivacy is true.
     */
    override fun invoke(offset: Int) {
        // onClick 收到的是 AnnotatedString 内的字符偏移，这里按命中的标记分发回调。
        text.getStringAnnotations(start = offset, end = offset)
            .forEach { annotation ->
                when (annotation.tag) {
                    "terms" -> if (showTerms) onTermsClick()
                    "privacy" -> if (showPrivacy) onPrivacyClick()
                }
            }
    }
}

// endregion
