/*
 * Shows the user's valid contracts for one group in a list and opens a detail screen for the one
 * tapped. The first list comes from an intent extra and is replaced by a server fetch on every
 * resume. holderList and items are kept index-aligned, because onEvent uses the adapter position
 * to index holderList. The recycler, adapter and description link are set up only when the extra
 * holds at least one contract. The remaining intent extras are stored in fields so they can be
 * forwarded unchanged to the detail activity.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetValidContractByGroupReqData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.exceptionHandler
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.utils.EnvUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import com.renvozo.library.mtsubxml.widget.FontIconView
import databinding.VipSubAllManagerBinding
import holder.ProductViewHolder
import kotlinx.coroutines.CoroutineScope
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.recycler.RecyclerViewData
import app.pricing.ClickThrottle
import kotlin.coroutines.CoroutineContext

class LanveBexAllManagerActivity : BaseSubActivity(), View.OnClickListener,
    CoroutineScope,
    BaseRecyclerViewAdapter.OnItemEventListener {

    private var appId: Long = 0
    private var groupId: String = ""
    private var accountType: Int = 0
    private var accountId: String = ""
    private var managerBg: String = ""
    private var themeId: Int = 0
    private var traceId: String = ""
    private var binding: VipSubAllManagerBinding? = null
    private var linkSpan: ForegroundColorSpan? = null


    private val holderType = 0x01
    private val holderList: MutableList<GetValidContractData.ListData> = ArrayList()
    private val items = ArrayList<RecyclerViewData<Any?>>(8)
    private val adapter = BaseRecyclerViewAdapter()
    private val holderMap = SparseArray<Class<out BaseViewHolderHandler<*>>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before inflation so the inflated views, and the link colour
        // attribute resolved below, take their values from it.
        themeId = intent.getIntExtra("themeId", -1)
        setTheme(themeId)
        val view =
            layoutInflater.inflate(R.layout.talnenix_vip__activity_vip_sub_all_manager, null, false)
        // bindViews throws when any required view is absent, so the later null-safe binding calls
        // never skip a view that was actually missing.
        binding = bindViews(view)
        setContentView(view)
        appId = intent.getLongExtra("appId", -1L)
        groupId = intent.getStringExtra("groupId") ?: ""
        traceId = intent.getStringExtra("traceId") ?: ""
        // When the launcher gives no account, the environment's current account type and id are
        // used, and the same values go into every later request and detail intent.
        accountType = intent.getIntExtra("validContractAccountType", EnvUtils.accountType.toInt())
        accountId = intent.getStringExtra("validContractAccountId") ?: EnvUtils.accountId
        managerBg = intent.getStringExtra("managerBg") ?: ""
        val windowManager: WindowManager = window.windowManager
        val size = Point()
        windowManager.defaultDisplay.getRealSize(size)
        binding?.backButton?.setOnClickListener(this)
        // The list is cleared before the extra is copied in, so only the contracts from the intent
        // are shown.
        holderList.clear()
        val data = intent.getParcelableArrayListExtra<GetValidContractData.ListData>(
            "EXTRA_VALID_CONTRACT_LIST"
        )
        data?.let { holderList.addAll(it) }
        if (holderList.isNotEmpty()) {
            // Every row uses this one view type, so all rows are drawn by ProductViewHolder.
            holderMap.put(holderType, ProductViewHolder::class.java)
            for (i in holderList) {
                items.add(RecyclerViewData(i, holderType))
            }
            adapter.setData(items)
            adapter.setViewMode(themeId)
            adapter.handlerClasses = holderMap
            adapter.listener = this
            binding?.recycler?.let {
                adapter.recyclerView = it
                it.adapter = adapter
                it.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
            }
            // The adapter gets its data before the recycler is attached, so a full refresh is sent
            // after wiring to draw the initial rows.
            adapter.notifyDataSetChanged()
            val tvDes = binding?.tvDes
            if (tvDes != null) {
                // Colours the linked part of the description and makes it clickable
                var str: String? = null
                val ctx = RuntimeInfo.getApplicationContext()
                if (ctx != null) {
                    str = ctx.resources?.getString(R.string.talnenix_vip__rgkf)
                }
                val link = str.toString()
                val des = tvDes.text.toString()
                val builder = SpannableStringBuilder(des)
                // start and end mark the first match of the link text in the description. For
                // example, in "Call support now" the text "support" gives start 5 and end 12.
                val start = des.indexOf(link)
                val end = start + link.length
                val context = tvDes.context
                // The colour is read from the theme once and the span is cached in the field for
                // this activity.
                if (linkSpan == null) {
                    val typedValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.talnenix_color_contentLink, typedValue, true)
                    linkSpan = ForegroundColorSpan(typedValue.data)
                }
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the range takes the
                // colour and click, but text inserted at its start does not.
                builder.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                builder.setSpan(
                    LinkClickableSpan(tvDes.context),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // Without a movement method the TextView does not send taps to the clickable span.
                tvDes.movementMethod = ClickMovementMethod()
                tvDes.text = builder
            }
        }
    }

    /**
     * Looks up the description, the recycler and the back button in that order. id always holds
     * the id tried last, so the exception names the first view that is missing. The root view must
     * be a NestedScrollView, or the cast fails.
     */
    private fun bindViews(view: View): VipSubAllManagerBinding {
        var id = R.id.talnenix_vip__iv_vip_sub_all_dec
        val tvDes = view.findViewById<View>(id) as AppCompatTextView?
        if (tvDes != null) {
            id = R.id.talnenix_vip__iv_vip_sub_all_recycler
            val recycler = view.findViewById<View>(id) as RecyclerView?
            if (recycler != null) {
                id = R.id.talnenix_vip__iv_vip_sub_mamanger_title_go_back
                val backButton = view.findViewById<View>(id) as FontIconView?
                if (backButton != null) {
                    return VipSubAllManagerBinding(
                        view as NestedScrollView,
                        tvDes,
                        recycler,
                        backButton
                    )
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
    }

    /**
     * Only position is used, and it indexes holderList, which matches the adapter rows because
     * both lists are rebuilt together. The detail screen gets the same context extras plus the
     * chosen contract, and a click statistic with its contract and app id is logged before the
     * start.
     */
    override fun onEvent(
        eventType: Int,
        position: Int,
        viewData: RecyclerViewData<*>,
        data: Any?,
    ) {
        val intent = Intent(this, LanveBexMangerActivity::class.java)
        intent.putExtra("appId", appId)
        intent.putExtra("managerBg", managerBg)
        intent.putExtra("themeId", themeId)
        intent.putExtra("traceId", traceId)
        intent.putExtra("groupId", groupId)
        intent.putExtra("validContractAccountType", accountType)
        intent.putExtra("validContractAccountId", accountId)
        intent.putExtra("EXTRA_VALID_CONTRACT", holderList[position])
        val params = HashMap<String, String>(2)
        params["contract_id"] = holderList[position].contract_id.toString()
        params["app_id"] = holderList[position].app_id
        StatisticsUtils.vipCommonDialogEvent(
            eventId = "renewal_managementplan_click",
            customParams = params,
        )
        startActivity(intent)
    }

    /**
     * Coroutines launched on this activity use the lifecycle scope, so they are cancelled when it
     * is destroyed, and uncaught errors go to exceptionHandler.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + exceptionHandler

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before the view id is checked.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        when (v?.id) {
            R.id.talnenix_vip__iv_vip_sub_mamanger_title_go_back -> {
                finish()
            }
        }
    }

    /**
     * The fetch runs on every resume, including the first one and any return from the detail
     * screen, with the values read in onCreate.
     */
    override fun onResume() {
        super.onResume()
        val requestData = GetValidContractByGroupReqData(
            appId,
            groupId,
            accountType,
            accountId,
        )
        TalneNix.getAllValidContractRequest(
            requestData,
            object : TalneNix.RequestCallback<GetValidContractData> {
                override fun onCallback(request: GetValidContractData) {
                    // holderList and items are rebuilt together so positions keep matching. When
                    // data is null both stay empty and the adapter is still notified.
                    holderList.clear()
                    items.clear()
                    request.data?.let { list ->
                        holderList.addAll(list)
                        for (i in holderList) {
                            items.add(RecyclerViewData(i, holderType))
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

                // On failure the list stays as it was.
                override fun onFailure(error: ErrorData) {
                }
            }
        )
    }

}
