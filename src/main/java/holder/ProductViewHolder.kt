package holder

import android.view.View
import android.widget.TextView
import app.recycler.BaseViewHolderHandler
import app.recycler.HandlerViewHolder
import app.recycler.RecyclerViewData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.talnenix.bean.GetValidContractData

/**
 * One subscription contract of the subscriptions list (LanveBexAllManagerActivity); a tap reports
 * event 1 for the row, which opens the contract's page.
 */
class ProductViewHolder : BaseViewHolderHandler<GetValidContractData.ListData>() {
    private var nameText: TextView? = null

    override fun getLayoutRes(): Int = R.layout.talnenix_vip__item_vip_sub_contract

    override fun onViewCreated(itemView: View) {
        nameText = itemView.findViewById(R.id.talnenix_vip_contract_item_name)
    }

    override fun bindData(holder: HandlerViewHolder, data: RecyclerViewData<GetValidContractData.ListData>, position: Int) {
        nameText?.text = holder.itemView.context.getString(R.string.talnenix_vip_manager_contract, data.data.contract_id)
        holder.itemView.setOnClickListener { dispatchEvent(1, position, data.data) }
    }
}
