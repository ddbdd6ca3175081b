/*
 * Base class for row handlers: each one inflates its layout, sets up the view once, binds data on
 * every bind and reports user events back through the adapter's listener.
 */
package app.recycler

import android.annotation.SuppressLint
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

abstract class BaseViewHolderHandler<DataType> {
    var adapter: BaseRecyclerViewAdapter? = null

    @SuppressLint("PrivateResource")
    open fun createView(parent: ViewGroup, viewType: Int): View {
        // A non-zero view mode is used as a theme that wraps the parent context before inflating.
        val context = if (viewType != 0) ContextThemeWrapper(parent.context, viewType) else parent.context
        return LayoutInflater.from(context).inflate(getLayoutRes(), parent, false)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun bindData(holder: HandlerViewHolder, data: RecyclerViewData<DataType>, position: Int)
    fun dispatchEvent(type: Int, position: Int, eventData: Any? = null) {
        adapter?.let {
            val listener = it.listener
            // Events with an out-of-range position or no listener are dropped and only logged.
            if (listener != null && position >= 0 && position < it.dataList.size) {
                listener.onEvent(type, position, it.dataList[position], eventData)
            } else {
                Log.e("BaseRecyclerViewAdapter", "Global Event listener is null or position is invalid")
            }
        } ?: Log.w("BaseViewHolderHandler", "adapter is null!")
    }

    abstract fun onViewCreated(itemView: View)
}
