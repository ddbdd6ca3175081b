/*
 * Runs one of three fixed actions, chosen by kind at construction, on the argument given to
 * invoke. Kind 0 needs a BannerViewHolder and every other kind needs a (String) -> Unit, or the
 * cast throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.ui.banner

/**
 * 按 [kind] 区分三种用途：解绑 ViewHolder、发送 "conversation"、发送 "session"。
 */
internal class BindingAction(private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val holder = arg as BannerViewHolder
                holder.itemView.setOnClickListener(null)
                holder.unbind()
            }

            1 -> {
                val seq = arg as (String) -> Unit
                seq("conversation")
            }

            else -> {
                val seq = arg as (String) -> Unit
                seq("session")
            }
        }
    }
}
