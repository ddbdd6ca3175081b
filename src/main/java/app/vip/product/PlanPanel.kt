package app.vip.product

import android.view.View
import android.widget.TextView
import app.pricing.ProductPriceFormatter
import app.recycler.BaseViewHolderHandler
import app.recycler.HandlerViewHolder
import app.recycler.RecyclerViewData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.utils.TalneNixAdapterUtils

/**
 * One membership level of the level-up dialog: check mark, level name and price. A tap reports
 * the level (event 1, PlanClickListener) and marks this row selected.
 */
class PlanPanel : BaseViewHolderHandler<ProductListData.UpLevel>() {
    @JvmField
    var selectedIcon: View? = null

    @JvmField
    var selectedLabel: TextView? = null

    private var nameText: TextView? = null
    private var priceText: TextView? = null

    override fun getLayoutRes(): Int = R.layout.talnenix_vip__item_uplevel_plan

    override fun onViewCreated(itemView: View) {
        val check = itemView.findViewById<TextView>(R.id.talnenix_uplevel_plan_check)
        selectedIcon = check
        selectedLabel = check
        nameText = itemView.findViewById(R.id.talnenix_uplevel_plan_name)
        priceText = itemView.findViewById(R.id.talnenix_uplevel_plan_price)
    }

    override fun bindData(holder: HandlerViewHolder, data: RecyclerViewData<ProductListData.UpLevel>, position: Int) {
        val level = data.data
        nameText?.text = level.level_name
        priceText?.text = ProductPriceFormatter.formatAmountWithDefaultUnit(
            TalneNixAdapterUtils.getPaymentAmountYuan(2, level.price),
            level.money_symbol.orEmpty()
        )
        val selected = level.preferred == 1
        selectedIcon?.isSelected = selected
        selectedLabel?.text = if (selected) holder.itemView.context.getString(R.string.talnenix_checkMarkBold) else ""
        holder.itemView.setOnClickListener(PlanClickListener(this, position, data))
    }
}
