/*
 * Makes a horizontal list look endless by reporting Int.MAX_VALUE items and mapping each position
 * back onto the URL list with a modulo. Each image is loaded through Glide into a rounded image
 * view.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.RoundedImageView
import com.bumptech.glide.Glide

/**
 * 无限轮播的Adapter，每个position显示imageUrls中对应的图片
 */
class RetainItemAdapter : RecyclerView.Adapter<RetainItemAdapter.RetainItemViewHolder>() {

    /**
     * Must be non-null and non-empty before any bind: a null list throws on the unwrap, and an
     * empty one makes the modulo divide by zero.
     */
    var imageUrls: ArrayList<String>? = null
    /**
     * Created from the first parent's context and reused for every later view holder.
     */
    var inflater: LayoutInflater? = null

    override fun getItemCount(): Int {
        // Set a very large number to make the horizontal scroller long enough, like Integer.MAX_VALUE.
        return Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetainItemViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val itemView = inflater!!.inflate(R.layout.talnenix_vip__item_vip_sub_retain_item, parent, false)
        return RetainItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RetainItemViewHolder, position: Int) {
        // Example: with 3 URLs, position 7 shows urls[1].
        val urls = imageUrls!!
        Glide.with(holder.image.context)
            .load(urls[position % urls.size]) // Loop over the image list.
            .into(holder.image)
    }

    class RetainItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: RoundedImageView = itemView.findViewById(R.id.retain_item_iv)
    }
}
