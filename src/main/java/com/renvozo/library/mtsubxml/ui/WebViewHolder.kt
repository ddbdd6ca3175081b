package com.renvozo.library.mtsubxml.ui

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.webview.core.CommonWebView

/** Views of the subscription SDK's simple web page (layout talnenix_activity_comm_web). */
class WebViewHolder(
    val root: ConstraintLayout,
    val webView: CommonWebView,
    val errorBack: FontIconView,
    val actionBar: RelativeLayout,
    val backView: FontIconView,
    val titleView: TextView,
)
