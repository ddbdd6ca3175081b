/*
 * Lists rights details, one row per entry in items, using the same two-text item layout.
 * onCreateViewHolder inflates that layout with an inflater cached from the first parent.
 * onBindViewHolder shows the key, then the value with the first occurrence of light_words tinted
 * in the theme's description-highlight color.
 */
package com.renvozo.library.mtsubxml.ui

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.mtsubxml.R

/**
 *@description：权益详情透出
 */
class RightsInfoAdapter : RecyclerView.Adapter<RightsInfoAdapter.RightsInfoViewHolder>() {
    /**
     * Must be assigned before the adapter is attached; getItemCount and onBindViewHolder both read
     * it.
     */
    lateinit var items:List<UserRightsInfoData.ShowItems>

    private var inflater: LayoutInflater? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RightsInfoViewHolder, position: Int) {
        holder.keyView.text = items[position].key
        val value: String = items[position].value
        val lightWords: String = items[position].light_words
        val context = holder.valueView.context
        // 将 value 中首次出现的 lightWords 用主题高亮色标出
        val builder = SpannableStringBuilder(value)
        // For example, with value "valid 30 days" and light_words "30", start is 6 and end is 8,
        // so characters 6 and 7 are tinted. When light_words does not occur in value, indexOf
        // returns -1.
        val start = value.indexOf(lightWords)
        val end = lightWords.length + start
        val typedValue = TypedValue()
        // Passing resolveRefs as true makes data hold the final color instead of a reference.
        context.theme.resolveAttribute(R.attr.talnenix_color_contentDescriptionHighlight, typedValue, true)
        // The check skips the span when the words are missing, because the -1 start from indexOf
        // would be an invalid span range.
        if (start >= 0) {
            // SPAN_EXCLUSIVE_INCLUSIVE extends the color to text inserted right after the span's
            // end, but this builder is not edited again.
            builder.setSpan(ForegroundColorSpan(typedValue.data), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        holder.valueView.text = builder
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RightsInfoViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        val inflate =
            inflater!!.inflate(R.layout.talnenix_vip__item_vip_sub_rights_info_item, parent, false)

        return RightsInfoViewHolder(inflate)
    }

    class RightsInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val keyView = itemView.requireViewById<TextView>(R.id.talnenix_vip__rights_info_item_tv1)
        val valueView = itemView.requireViewById<TextView>(R.id.talnenix_vip__rights_info_item_tv2)
    }
}
