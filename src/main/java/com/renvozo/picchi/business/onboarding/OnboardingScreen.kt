/*
 * Shows a three-page swipeable onboarding flow built on a Compose HorizontalPager. Each page plays
 * a full-screen raw-resource video chosen by app language and shows a title over it. A page
 * indicator and a gradient button are drawn on top of the pager. OnboardingScreen owns the pager
 * state and two flags. The button's callback reads those flags to advance one page or finish. A
 * LaunchedEffect keyed on the current page reads them to send analytics. The back key is swallowed
 * for the whole screen.
 */
package com.renvozo.picchi.business.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import appcontext.AppContextHolder
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.launch
import uploadprogress.VideoPlayer

/**
 * Onboarding 引导页渐变色按钮
 *
 * 按钮使用线性渐变（#EDA5FF -> #FFD3BE -> #B2FBFF）
 *
 * 根据 disabled 参数顯示不同狀態。
 *
 * @param text 按钮文本
 * @param disabled 是否禁用（禁用时文字颜色为半透明，不可點擊）
 * @param onClick 点击回调（禁用時不可點擊）
 */
@Composable
internal fun OnboardingGradientButton(
    text: String,
    disabled: Boolean,
    onClick: () -> Unit
) {
    // Clickable is applied after both padding modifiers, so only the 56dp pill reacts to taps, not
    // the 24dp side or 16dp bottom margins; when disabled is true the click is switched off by the
    // modifier itself, so onClick needs no guard of its own.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(bottom = 16.dp)
            .height(56.dp)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFFEDA5FF),
                        Color(0xFFFFD3BE),
                        Color(0xFFB2FBFF),
                    )
                ),
                shape = RoundedCornerShape(32.dp)
            )
            .clickable(
                enabled = !disabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The disabled state only changes the text to half alpha; the gradient background stays
        // the same.
        Text(
            text = text,
            color = if (disabled) PicchiTheme.colors.contentBlack.copy(alpha = 0.5f) else PicchiTheme.colors.contentBlack,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Stacks three children in draw order: the video filling the box, a 280dp scrim anchored at the
 * bottom, then the title block, so the title is painted over the darkened area.
 */
@Composable
internal fun OnboardingPageContent(
    item: OnboardingGuideItem,
    innerPadding: PaddingValues,
    modifier: Modifier
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        VideoPlayer(
            modifier = Modifier.fillMaxSize(),
            resId = item.videoId,
            backgroundColor = Color.Transparent
        )

        // 顶部渐变色，到底部時變成主題色（#151316）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(280.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF151316).copy(alpha = 0.0f), // #151316 透明
                            Color(0xFF151316).copy(alpha = 1.0f), // #151316 完全不透明
                        )
                    )
                )
        )

        // The bottom padding is the host's bottom inset plus 118dp, which keeps the title above
        // the indicator and button that OnboardingScreen draws in the same bottom region.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .padding(horizontal = 24.dp)
                .padding(bottom = innerPadding.calculateBottomPadding() + 118.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                Text(
                    text = item.title,
                    modifier = Modifier.shadow(
                        elevation = 4.dp,
                        spotColor = Color(0xFF181F1D).copy(alpha = 0.5f)
                    ),
                    color = PicchiTheme.colors.backgroundPrimaryWhite,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 39.sp,
                )
            }
        }
    }
}

/**
 * Draws one rounded bar per page; the bar at currentPage is 20dp wide and opaque, the rest are 6dp
 * dots. For example, with currentPage 1 and pageCount 3, the widths are 6, 20 and 6 with two 6dp
 * gaps, 44dp in all; a currentPage outside 0 until pageCount highlights nothing.
 */
@Composable
private fun OnboardingPageIndicator(currentPage: Int, pageCount: Int) {
    val shape = RoundedCornerShape(3.dp)
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(pageCount) { index ->
            val width = if (index == currentPage) 20.dp else 6.dp
            val color = if (index == currentPage) {
                PicchiTheme.colors.backgroundPrimaryWhite
            } else {
                // 标识条需要半透明
                PicchiTheme.colors.contentWhite.copy(alpha = 0.4f)
            }
            Box(
                modifier = Modifier
                    .size(width = width, height = 6.dp)
                    .background(
                        color = color,
                        shape = shape
                    )
            )
        }
    }
}

/**
 * The flow ends only through the button on the last page; onCompleted runs at most once while this
 * composable stays in the composition, because isFinishing is set before the call and never
 * cleared.
 */
@Composable
fun OnboardingScreen(
    innerPadding: PaddingValues,
    onCompleted: () -> Unit,
) {
    // 拦截返回键，onboarding 页面禁止返回
    // 参数分别为：enabled - 是否启用拦截, onBack - 返回回调（-> Unit则表示拦截但没有操作）
    BackHandler(true) {  }

    // The list is rebuilt on every recomposition, each entry calling getPageTextResId with a
    // 1-based page number, and it is also one of the keys of the remembered onNextClick below.
    val pages = listOf(
        OnboardingGuideItem(
            getPageTextResId(page = 1),
            stringResource(R.string.onb_guide_title_1),
            stringResource(R.string.onb_guide_text_1)
        ),
        OnboardingGuideItem(
            getPageTextResId(page = 2),
            stringResource(R.string.onb_guide_title_2),
            stringResource(R.string.onb_guide_text_2)
        ),
        OnboardingGuideItem(
            getPageTextResId(page = 3),
            stringResource(R.string.onb_guide_title_3),
            stringResource(R.string.onb_guide_text_3)
        )
    )

    // The page count is read through a lambda, so it follows pages.size, which is 3 here.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    val scope = rememberCoroutineScope()
    // 标记是否已触发完成（用于锁定按钮，防止重复点击）
    var isFinishing by remember { mutableStateOf(false) }
    // 标记翻页是否由按钮点击触发（用于区分滑动和点击）
    var isButtonTriggered by remember { mutableStateOf(false) }

    // On the last index (2) isFinishing is set first, so a second tap is ignored and the button
    // turns disabled. Otherwise the flag is raised before the scroll is launched, so the
    // LaunchedEffect for the new page sees that the button caused it. The target page is computed
    // inside the coroutine from currentPage at that moment.
    val onNextClick = remember(pagerState, pages, scope, onCompleted) {
        {
            if (!isFinishing) {
                if (pagerState.currentPage == pages.lastIndex) {
                    isFinishing = true
                    onCompleted()
                } else {
                    isButtonTriggered = true
                    scope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }
            }
        }
    }

    // Runs on first composition and again whenever currentPage changes. Traced: at start, page 0
    // logs exposure "1" and no click. A swipe from 0 to 1 logs exposure "2" and click "1". A
    // button move from 1 to 2 logs only exposure "3".
    LaunchedEffect(pagerState.currentPage) {
        val currentPage = pagerState.currentPage
        // The flag is copied before the tracking calls, so the decision below uses the value that
        // was set when the page changed.
        val triggeredByButton = isButtonTriggered

        AnalyticsUtil.trackEventWithParams(
            "picchi_onboarding_exp",
            mapOf("page" to (currentPage + 1).toString())
        )

        // Page 0 is excluded, so neither the first display nor a swipe back to the first page
        // sends a click event; the logged value is the new 0-based index, which for a forward
        // swipe equals the 1-based number of the page left.
        if (!triggeredByButton && (pagerState.currentPage > 0)) {
            AnalyticsUtil.trackEventWithParams(
                "picchi_onboarding_click",
                mapOf("page" to currentPage.toString())
            )
        }

        // 重置按钮触发标记
        isButtonTriggered = false
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // Each pager page receives the entry at its own index, and every page gets the same
        // innerPadding.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            OnboardingPageContent(
                item = pages[page],
                innerPadding = innerPadding,
                modifier = Modifier.fillMaxSize()
            )
        }

        // Declared after the pager inside the same Box, so the indicator and button are drawn
        // above the videos and receive touches first in their area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = innerPadding.calculateBottomPadding())
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.weight(1f))
            OnboardingPageIndicator(
                currentPage = pagerState.currentPage,
                pageCount = pages.size
            )
            // Uses the same last-page test as onNextClick, so the finishing text appears exactly
            // when a tap would call onCompleted.
            val buttonText = if (pagerState.currentPage == pages.size - 1) {
                stringResource(R.string.onb_create)
            } else {
                stringResource(R.string.onb_next)
            }
            // Passing isFinishing as disabled dims and locks the button after completion has been
            // requested.
            OnboardingGradientButton(
                text = buttonText,
                disabled = isFinishing,
                onClick = onNextClick
            )
        }

    }

}


/**
 * Maps the app language and a 1-based page to a raw resource id. Only "zh-Hans" and "ja" have
 * their own sets. "ko", "th" and every other identifier share the plain set, and a page outside 1
 * to 3 falls back to the zh page 1 resource in each branch. For example, "ja" with page 2 gives
 * core_text_ja_p2, and "th" with page 3 gives core_text_p3. The language is loaded again on each
 * call, three times per recomposition of OnboardingScreen.
 */
private fun getPageTextResId(page: Int): Int {
    val language = AppLanguage.load(AppContextHolder.context)
    val resId = when (language.identifier()) {
        "zh-Hans" -> when (page) {
            1 -> R.raw.core_text_zh_p1
            2 -> R.raw.core_text_zh_p2
            3 -> R.raw.core_text_zh_p3
            else -> R.raw.core_text_zh_p1
        }

        "ja" -> when (page) {
            1 -> R.raw.core_text_ja_p1
            2 -> R.raw.core_text_ja_p2
            3 -> R.raw.core_text_ja_p3
            else -> R.raw.core_text_zh_p1
        }

        "ko", "th" -> when (page) {
            1 -> R.raw.core_text_p1
            2 -> R.raw.core_text_p2
            3 -> R.raw.core_text_p3
            else -> R.raw.core_text_zh_p1
        }

        else -> when (page) {
            1 -> R.raw.core_text_p1
            2 -> R.raw.core_text_p2
            3 -> R.raw.core_text_p3
            else -> R.raw.core_text_zh_p1
        }
    }
    return resId
}
