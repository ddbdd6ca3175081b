/*
 * Drives a RecyclerView whose rows are built by handler classes registered per view type in
 * handlerClasses. onCreateViewHolder creates the handler for a type, lets it inflate and set up
 * the view, and stores it on a HandlerViewHolder. onBindViewHolder later passes each
 * RecyclerViewData to that stored handler. The view types reported to RecyclerView include the
 * current generation, so switching the view mode makes every old holder's type stale and forces
 * new handlers and views.
 */
package app.recycler

import android.annotation.SuppressLint
import android.graphics.Point
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R

class BaseRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataList: List<RecyclerViewData<Any?>> = listOf()
    /**
     * Bumped by setViewMode and added to each item's type as generation * 10000, so registered
     * item view types must stay below 10000.
     */
    var generation: Int = 0
    var handlerClasses: SparseArray<Class<out BaseViewHolderHandler<*>>> = SparseArray(0)
    private var viewType = 0
    var forceRefresh: Boolean = false
        set(value) {
            field = value
        }

    var listener: OnItemEventListener? = null
    var recyclerView: RecyclerView? = null
    var title = ""

    var placeholderUrl = "https://pre-platform-media.example/config/1741759916610.png"
    var placeholderIcon = R.mipmap.talnenix_md_m_i

    /**
     * Returns the on-screen center of the item at position. It falls back to the RecyclerView's
     * own center for -1 or when the item has no laid-out holder, and returns Point(0, 0) when no
     * RecyclerView has been assigned.
     */
    fun getCenterPointAt(position: Int): Point {
        val rv = recyclerView ?: return Point(0, 0)

        if (position == -1) {
            // 回退到 RecyclerView 的中心
            val rvLocation = IntArray(2)
            rv.getLocationOnScreen(rvLocation)
            val centerX = rvLocation[0] + rv.width / 2
            val centerY = rvLocation[1] + rv.height / 2
            return Point(centerX, centerY)
        }

        val viewHolder = rv.findViewHolderForAdapterPosition(position)
        val itemView = viewHolder?.itemView

        if (itemView != null) {
            val location = IntArray(2)
            itemView.getLocationOnScreen(location)
            val centerX = location[0] + itemView.width / 2
            val centerY = location[1] + itemView.height / 2
            return Point(centerX, centerY)
        }

        // 如果找不到ViewHolder，回退到 RecyclerView 的中心
        val rvLocation = IntArray(2)
        rv.getLocationOnScreen(rvLocation)
        val centerX = rvLocation[0] + rv.width / 2
        val centerY = rvLocation[1] + rv.height / 2
        return Point(centerX, centerY)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<RecyclerViewData<Any?>>) {
        dataList.apply {

            dataList = data
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setViewMode(viewType: Int) {
        // The mode value is passed to every handler's createView, so a change bumps the generation
        // and makes existing holders unusable instead of rebinding views built for the old mode.
        if (this.viewType != viewType) {
            generation++
            this.viewType = viewType
            notifyDataSetChanged()
        }
        this.viewType = viewType
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        forceRefresh = true
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList.size
    override fun getItemViewType(position: Int): Int {

        val data = dataList[position]
        // The generation is encoded above 10000 so view types change after a view mode switch
        val type = data.viewType + generation * 10000
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as HandlerViewHolder
        @Suppress("UNCHECKED_CAST")
        val handler = holder.handler as BaseViewHolderHandler<Any?>
        val data = dataList[position]
        handler.bindData(holder, data, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Strip the generation to get the registered view type
        val handler = handlerClasses[viewType % 10000].getDeclaredConstructor()
            .also { it.isAccessible = true }
            .newInstance()
        val view = handler.createView(parent = parent, viewType = this.viewType)
        handler.onViewCreated(view)
        // The adapter is attached only after onViewCreated, so a handler cannot dispatch events
        // from onViewCreated.
        handler.adapter = this
        val handlerViewHolder = HandlerViewHolder(view)
        handlerViewHolder.handler = handler
        return handlerViewHolder
    }

    interface OnItemEventListener {
        fun onEvent(type: Int, position: Int, data: RecyclerViewData<*>, eventData: Any?)
    }
}
