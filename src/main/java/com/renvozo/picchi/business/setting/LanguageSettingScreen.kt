/*
 * Draws the language settings page: a top bar, then a rounded card that lists every passed
 * language as a checkable row. The row equal to currentLanguage is shown as checked. Back clicks
 * go straight to onBack. A tap on an unchecked row reports that language through
 * onLanguageSelected.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.solratro.savepreference.VerticalSpacer
import app.foundation.style.errorColor
import app.foundation.style.surfaceColor
import com.renvozo.picchi.foundation.language.AppLanguage
import setting.components.checkedSettingItem
import setting.components.settingTopBarView

@Composable
fun LanguageSettingScreen(
    title: String,
    currentLanguage: AppLanguage,
    allLanguages: List<AppLanguage>,
    innerPadding: PaddingValues,
    onBack: () -> Unit,
    onLanguageSelected: (AppLanguage) -> Unit
) {
    // The context is read here because each row needs it to resolve the language's display name.
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize().background(errorColor)) {
        // Only the top and bottom insets of innerPadding are applied. The list card gets its side
        // spacing from its own 16dp horizontal padding.
        Column(
            modifier = Modifier.fillMaxSize().padding(
                top = innerPadding.calculateTopPadding(),
                bottom = innerPadding.calculateBottomPadding()
            )
        ) {
            // 顶部导航栏
            settingTopBarView(
                title = title,
                onBackClick = onBack,
            )

            VerticalSpacer(8)

            // 语言列表
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(surfaceColor)
            ) {
                LazyColumn {
                    // The last row draws no divider, so the card has no line under its final row.
                    // For example, with three languages, indices 0 and 1 show a divider and index
                    // 2 does not.
                    itemsIndexed(allLanguages) { index, language ->
                        val isLast = index == allLanguages.size - 1
                        val isSelected = language == currentLanguage
                        checkedSettingItem(
                            text = language.displayName(context),
                            isSelected = isSelected,
                            showDivider = !isLast,
                            onClick = {
                                if (!isSelected) {
                                    // Tapping the already checked row does nothing, so
                                    // onLanguageSelected only fires when the language actually
                                    // changes.
                                    onLanguageSelected(language)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
