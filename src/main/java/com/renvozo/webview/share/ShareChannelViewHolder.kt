/*
 * Holds the icon and title views of one share item. Both are looked up once, and the !! makes
 * construction fail if the layout lacks either id.
 */
package com.renvozo.webview.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvozo.webview.R

internal class ShareChannelViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    val iconView: ImageView = root.findViewById<ImageView>(R.id.iv_share_icon)!!
    val titleView: TextView = root.findViewById<TextView>(R.id.tv_share_title)!!
}
