/*
 * ViewHolder that keeps the handler the adapter created for it.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HandlerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var handler: BaseViewHolderHandler<*>? = null
}
