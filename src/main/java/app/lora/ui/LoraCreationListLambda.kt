/*
 * Builds the LazyColumn content of the Lora creation list as a reusable function object. With no
 * selected groups it emits a single item holding a title and an upload entry. Otherwise it emits a
 * title item followed by one item per selected group. The two branches each call
 * hasSelectedGroups() on their own, so exactly one of them runs per invocation as long as the
 * result does not change between the two calls.
 */
package app.lora.ui

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.VerticalSpacer
import app.foundation.style.PicchiThemeLocals
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

/**
 * LoraCreationListView 中 LazyColumn 的内容：
 * hasSelectedGroups() 为 false 时显示空列表标题和上传入口，否则显示标题和分组列表
 */
class LoraCreationListLambda(
    private val iconModifier: Modifier,
    private val loraViewModel: LoraViewModel,
    private val context: Context
) : LazyListScope.() -> Unit {
    override fun invoke(scope: LazyListScope) {
        /// 空列表标题和上传入口
        if (loraViewModel.hasSelectedGroups().not()) {
            scope.item {
                VerticalSpacer(16.dp)
                /// 空列表标题
                Text(
                    text = stringResource(R.string.edit_i2v_creation_list_empty_title),
                    modifier = iconModifier.padding(start = 16.dp),
                    color = PicchiThemeLocals.ColorPalette.localPalette.current.contentPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 24.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                //上传入口
                UploadEntranceItem(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    onClick = remember(context, loraViewModel) {
                        // remember, keyed on context and the view model, keeps one
                        // UploadClickAction instance across recompositions and rebuilds it only
                        // when either key changes, so UploadEntranceItem gets a stable onClick.
                        UploadClickAction(loraViewModel, context)
                    }
                )
            }
        }
        /// 已生成列表
        if (loraViewModel.hasSelectedGroups()) {
            scope.item {
                LoraTitleItem(iconModifier)
            }
            // The group list is read once here, so count and LoraIndexedItemsContent use the same
            // snapshot and the item count matches the data the rows index into.
            val data = loraViewModel.selectedGroups.value
            // contentType returns null for every index, so all group rows share one content type.
            scope.items(
                count = data.size,
                contentType = { null },
                itemContent = LoraIndexedItemsContent(
                    data,
                    loraViewModel,
                    context
                )
            )
        }
    }
}
