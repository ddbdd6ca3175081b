/*
 * Builds the Creator DNA profile detail screen as a content lambda for a BoxWithConstraints,
 * splitting the available height between a fixed-height top area and a bottom-anchored list, then
 * floating a use button over the list. Tapping an image in the list writes it into the shared
 * selectedImage state through ImageStateSetter. While that state is non-null, a full-size
 * ProfileInfo layer is composed above everything else. The button and that layer both receive
 * onUseImage wrapped together with profile.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import agent.display.CreatorDnaItem
import app.home.state.HomeCreatorDnaImageDisplay

/**
 * Class：主页 Creator DNA 资料详情页 Box 闭包。
 *
 * Function：合成详情页顶部信息区、底部列表区和使用按钮，并把当前预览展示传给覆盖层。
 */
class HomeCreatorDnaProfileBox(
    private val profile: CreatorDnaItem,
    private val selectedImage: MutableState<HomeCreatorDnaImageDisplay?>,
    private val onUseImage: (HomeCreatorDnaImageDisplay) -> Unit,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    /**
     * Reads maxHeight from the receiver scope, so this must run as BoxWithConstraints content;
     * insets are re-read on each composition.
     */
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
            // Status bar inset plus four fixed header constants plus an extra 30dp, which is
            // exactly the band the list later overlaps.
            val topAreaHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() +
                ProfileHeaderTopSpacing + ProfileHeaderHeight + ProfileSummaryTopSpacing + ProfileSummaryHeight + 30.dp
            // 列表区向上与顶部区重叠 30dp，高度不小于 0
            val listHeight = (scope.maxHeight - topAreaHeight + 30.dp).coerceAtLeast(0.dp)
            // The navigation bar inset is added to both the list padding and the button padding,
            // so both stay clear of the system bar.
            val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

            // Children draw in declaration order, so the list covers the top area's last 30dp, the
            // button sits over the list, and the info layer covers all of them.
            Box(modifier = Modifier.fillMaxSize()) {
                ProfileTopArea(
                    profile = profile,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .height(topAreaHeight)
                )

                // The button occupies 16dp + 48dp = 64dp above the inset, so 84dp of content
                // padding leaves a 20dp gap above it when the list is scrolled to the end;
                // remember keeps the same setter instance while selectedImage is unchanged.
                ProfileListArea(
                    profile = profile,
                    bottomContentPadding = 84.dp + bottomPadding,
                    onImageClick = remember(selectedImage) { ImageStateSetter(selectedImage) },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(listHeight)
                )

                // The test tag suffix falls back to "index" when resourceId is empty, so the tag
                // is never left without a suffix.
                CreatorDnaCapsuleButton(
                    text = stringResource(R.string.home_creator_dna_use),
                    containerColor = PicchiTheme.colors.contentWhite,
                    contentColor = Color.Black,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 16.dp + bottomPadding)
                        .width(200.dp)
                        .testTag("home_creator_dna_profile_use_${profile.resourceId.ifEmpty { "index" }}"),
                    height = 48.dp,
                    textSize = 17,
                    fontWeight = FontWeight.Bold,
                    onClick = remember(onUseImage, profile) { BoundCallbackInvoker(profile, onUseImage) },
                )

                // Composed only while an image is selected; with null selection nothing is added
                // and the list stays interactive.
                selectedImage.value?.let { selected ->
                    ProfileInfo(
                        profile = profile,
                        image = selected,
                        onBack = remember(selectedImage) { ClearOrContactAction(selectedImage, 0) },
                        onUseImage = remember(onUseImage, profile) { ModelCallbackAction(profile, onUseImage) },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
    }
}
