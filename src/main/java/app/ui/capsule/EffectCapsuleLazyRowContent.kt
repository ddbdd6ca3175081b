/*
 * Fills a lazy row with up to four capsule items, chosen by the show flags and always added in the
 * same order. Each capsule class receives the shared view model, click callback and pro flag.
 * Dividers reuse the singleton lambdas from EffectCapsuleRowLambdas, while each capsule gets a new
 * tracked composable lambda on every invoke. No item is given a key, so items are identified by
 * their position.
 */
package app.ui.capsule

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.main.lora.ValidLoraData
import java.util.ArrayList

class EffectCapsuleLazyRowContent(
    val showFirstItem: Boolean,
    val showSecondItem: Boolean,
    val showThirdItem: Boolean,
    val showFourthItem: Boolean,
    val effect: ValidLoraData,
    val isProUser: Boolean,
    val viewModel: EffectPanelState,
    val onItemClick: (Any?) -> kotlin.Unit,
    val items: ArrayList<Any?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        if (this.showFirstItem) {
            lazyListScope.item(
                content = composableLambdaInstance(
                    -996023825,
                    true,
                    StyleDnaCapsuleItem(effect, isProUser, viewModel, onItemClick)
                )
            )
        }
        if (this.showSecondItem) {
            lazyListScope.item(
                content = composableLambdaInstance(
                    1874697240,
                    true,
                    CreatorDnaCapsuleItem(items, isProUser, viewModel, onItemClick)
                )
            )
        }
        // The makeup capsule gets a divider in front only when the creator capsule is shown too.
        // With all four flags true, the list is StyleDna, CreatorDna, divider, Makeup, divider,
        // Preset: six items.
        if (this.showThirdItem) {
            if (this.showSecondItem) {
                lazyListScope.item(
                    content = EffectCapsuleRowLambdas.itemLambdaA
                )
            }
            lazyListScope.item(
                content = composableLambdaInstance(
                    1703857783,
                    true,
                    MakeupCapsuleItem(viewModel, onItemClick, isProUser)
                )
            )
        }
        // The divider before the preset capsule is added whenever that capsule is shown, whatever
        // precedes it.
        if (this.showFourthItem) {
            lazyListScope.item(
                content = EffectCapsuleRowLambdas.itemLambdaB
            )
            lazyListScope.item(
                content = composableLambdaInstance(
                    1034191551,
                    true,
                    PresetCapsuleItem(viewModel, onItemClick, isProUser)
                )
            )
        }
    }
}
