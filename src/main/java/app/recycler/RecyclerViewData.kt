/*
 * Pairs a row's payload with the registered view type that picks its handler.
 */
package app.recycler

data class RecyclerViewData<DataType>(
    val data: DataType,
    val viewType: Int
) {
    override fun toString(): String = "BaseRecyclerViewData(data=$data, viewType=$viewType)"
}
