/*
 * Renders a Compose debug panel for a config cache: a count summary, the last successful fetch
 * time, a fetch-now button with progress and failure notices, a cleared-overrides note, and a
 * covered-only switch. Every value shown is read from the MutableState holders passed to the
 * constructor, so changes made to them elsewhere recompose the panel. The button hands the
 * coroutine scope and the loading and showStale states to a ConfigDebugLaunchAction wrapped by
 * rememberDebouncedClick. The button is disabled while loading is true. The switch is given
 * coveredOnly directly.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.http.helper.CacheStats
import kotlinx.coroutines.CoroutineScope
import java.text.DateFormat
import java.util.Date

internal class ConfigDebugContentLambda(
    private val coroutineScope: CoroutineScope,
    private val cacheStats: MutableState<CacheStats>,
    private val loading: MutableState<Boolean>,
    private val showStale: MutableState<Boolean>,
    private val coveredOnly: MutableState<Boolean>,
) {
    /**
     * Declared as an operator so an instance can be called like a composable function; reading
     * each state's value here subscribes this scope to its changes.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp).padding(vertical = 10.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Shows the total and covered counts: for example, totalCount 12 and coveredCount
                // 3 render as 12 · 已覆盖 3 项 (3 covered).
                Text(
                    text = "${cacheStats.value.totalCount} · 已覆盖 ${cacheStats.value.coveredCount} 项",
                    style = bodyTextStyle,
                )
            }
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Box(
                modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp).padding(vertical = 10.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text =
                        if (cacheStats.value.lastSuccessTime > 0L) {
                            "上次拉取成功：${DateFormat.getDateTimeInstance().format(Date(cacheStats.value.lastSuccessTime))}"
                        } else {
                            "尚无成功拉取记录"
                        },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = smallTextStyle,
                )
            }
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            TextButton(
                onClick =
                    rememberDebouncedClick(
                        remember(coroutineScope) {
                            ConfigDebugLaunchAction(
                                scope = coroutineScope,
                                loading = loading,
                                showStale = showStale,
                            )
                        }
                    ),
                modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp),
                enabled = !loading.value,
                contentPadding = PaddingValues(vertical = 10.dp),
            ) {
                Text("立即拉取")
            }
            if (loading.value) {
                // No progress value is given, so the bar is indeterminate.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            if (showStale.value) {
                // Shown while showStale is true: the fetch failed and the last successful data is
                // still displayed.
                Text(text = "拉取失败，当前展示上次成功数据", color = MaterialTheme.colorScheme.error)
            }
            // Hidden when clearedCount is zero; otherwise reports how many stale overrides were
            // cleared.
            if (cacheStats.value.clearedCount > 0) {
                Text(
                    text = "已清除 ${cacheStats.value.clearedCount} 项失效覆盖",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Row(
                modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp).padding(vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "只看已覆盖",
                    modifier = Modifier.weight(1f),
                    style = headingTextStyle,
                )
                // Setting the minimum interactive size to 0.dp removes Material3's enlarged touch
                // target around the switch, so the switch does not stretch the 44dp row.
                CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
                    SwitchToggleContent(coveredOnly)
                }
            }
        }
    }
}
