package app.vip.product

import android.widget.CompoundButton
import app.recycler.RecyclerViewData
import com.renvozo.library.talnenix.bean.ProductListData
import kotlin.jvm.internal.Ref

/**
 * The promotion switch of a product card: the product remembers the choice (promotion_switch) and
 * the card is bound again, showing its own price with the switch on and the combination product's
 * with it off.
 */
class CheckChangeListener(
    private val item: VipProductItem,
    private val cellData: RecyclerViewData<ProductListData.ListData>,
    private val position: Int,
    private val productRef: Ref.ObjectRef<ProductListData.ListData>,
    private val explainValue: String,
    private val explainCombo: Boolean
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val product = productRef.element ?: cellData.data
        product.promotion_switch = if (isChecked) 1 else 0
        buttonView.isSelected = isChecked
        // The combination product's explain shows only while the switch is off.
        item.updatePromotionExplain(explainValue, !isChecked, explainCombo, true)
        item.adapter?.notifyItemChanged(position)
    }
}
