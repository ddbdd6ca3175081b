/*
 * Shows a dialog for picking a membership upgrade level and reports the chosen level's index to a
 * LevelSelectListener. showWithConfig must run first: it stores the config, levels, product id and
 * listener on the instance and then shows the dialog. createContentView binds the required child
 * views, and onViewCreated wires the clicks and calls updateUI. updateUI fills the list and may
 * collapse it into a one-row summary of the preferred level. A row tap or a close reports an
 * index, logs a statistics event and dismisses the dialog.
 */
package com.renvozo.library.mtsubxml.ui

import lanvebex.account.AccountProvider
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.utils.TalneNixAdapterUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.product.ProductItemDecoration
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.LevelUpExplainDialog
import databinding.LevelUpBinding
import app.subscription.ui.BaseDialogFragment
import app.vip.product.PlanPanel
import app.recycler.BaseRecyclerViewAdapter
import app.recycler.BaseViewHolderHandler
import app.recycler.RecyclerViewData
import app.pricing.ProductPriceFormatter
import app.pricing.dispatcher
import com.renvozo.library.mtsubxml.util.dpToPx

class LevelUpDialogFragment : BaseDialogFragment(), View.OnClickListener,
    BaseRecyclerViewAdapter.OnItemEventListener {
    private val TAG = "LanveBexLevelUpFragment"

    /**
     * Maps a view type to the holder class that draws it. It is filled in onViewCreated with
     * viewType 1 → PlanPanel before updateUI hands it to the adapter.
     */
    private val holderMap = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    /**
     * Every row added in updateUI uses this single view type.
     */
    private val viewType = 1
    /**
     * Stays null until showWithConfig sets it, so a dialog shown any other way lists nothing.
     */
    private var upLevels: List<ProductListData.UpLevel>? = null
    private var listener: LevelSelectListener? = null
    /**
     * Holds the index of the last level whose preferred flag is 1, or 0 if none has it. Tapping
     * the summary row or close reports this index.
     */
    private var preferredIndex: Int = 0

    private val adapter = BaseRecyclerViewAdapter()
    /**
     * Grows by one entry per level in updateUI, in the same order as upLevels. Row positions
     * therefore equal level indices.
     */
    private val items = ArrayList<RecyclerViewData<Any?>>(8)
    private var config = TalneNixWindowConfigForServe()
    private var productId = ""
    private var _binding: LevelUpBinding? = null
    /**
     * Valid only after createContentView has bound every view. Reading it earlier throws on the !!
     * check.
     */
    private val binding get() = _binding!!

    override fun onEvent(
        eventType: Int,
        position: Int,
        data: RecyclerViewData<*>,
        extra: Any?
    ) {
        // Only event type 1 with an UpLevel payload counts as a selection. Other events are
        // ignored.
        if (eventType == 1) {
            (data.data as? ProductListData.UpLevel)?.let {
                val map = HashMap<String, String?>()
                map["product_id"] = productId
                map["level_name"] = it.level_name
                map["level_period"] = it.level_period.toString()
                map["level_quantity"] = it.level_quantity.toString()
                map["original_price"] = it.original_price.toString()
                map["price"] = it.price.toString()
                // Null values such as a missing level_name are sent as empty strings via orEmpty.
                StatisticsUtils.vipCommonDialogEvent(
                    "vip_upgrade_membership_level_subitem_click",
                    customParams = map.mapValues { it.value.orEmpty() }
                )

                // The adapter position is passed as the level index, which holds because items
                // mirror upLevels one to one.
                listener?.onLevelSelected(position)
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has lost its levels, config and listener, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.talnenix_vip_level_up, container, false)
        // Every required child is looked up in turn; the id last tried names the missing one
        var id = R.id.talnenix_item_layout
        run {
            // Each failed lookup leaves run through return@run with id still pointing at the
            // missing view. Control then falls through to the throw below.
            val itemLayout = view.findViewById<View>(id) as LinearLayoutCompat? ?: return@run
            id = R.id.talnenix_md_scart_item_checkbox
            val checkbox = view.findViewById<View>(id) as FontIconView? ?: return@run
            id = R.id.talnenix_md_scart_item_checkbox_container
            // This view and the two checked at 101 and 110 are only required to exist and are not
            // stored in the binding.
            view.findViewById<View>(id) as FrameLayout? ?: return@run
            id = R.id.talnenix_uplevel_container
            view.findViewById<View>(id) as LinearLayoutCompat? ?: return@run
            // The inflated root itself must be a LinearLayoutCompat, or this cast throws
            // ClassCastException.
            val root = view as LinearLayoutCompat
            id = R.id.talnenix_uplevel_line
            val line = view.findViewById<View>(id) ?: return@run
            id = R.id.talnenix_uplevel_open
            val openButton = view.findViewById<View>(id) as LinearLayoutCompat? ?: return@run
            id = R.id.talnenix_uplevel_rv
            val recyclerView = view.findViewById<View>(id) as RecyclerView? ?: return@run
            id = R.id.talnenix_uplevel_title
            view.findViewById<View>(id) as TextView? ?: return@run
            id = R.id.talnenix_vip__iv_vip_sub_close
            val closeButton = view.findViewById<View>(id) as FontIconView? ?: return@run
            id = R.id.talnenix_vip__iv_vip_sub_info
            val infoButton = view.findViewById<View>(id) as FontIconView? ?: return@run
            id = R.id.talnenix_vip__tv_vip_sub_product_name
            val productName = view.findViewById<View>(id) as TextView? ?: return@run
            id = R.id.talnenix_vip__tv_vip_sub_product_price
            val originalPrice = view.findViewById<View>(id) as TextView? ?: return@run
            id = R.id.talnenix_vip__tv_vip_sub_product_total_price1
            val price = view.findViewById<View>(id) as TextView? ?: return@run
            id = R.id.talnenix_vip__tv_vip_sub_product_total_price1_s
            val moneySymbol = view.findViewById<View>(id) as TextView? ?: return@run
            _binding = LevelUpBinding(
                root, itemLayout, checkbox, line, openButton, recyclerView,
                closeButton, infoButton, productName, originalPrice, price, moneySymbol
            )
            return root
        }
        // Turns the numeric id of the missing view into its resource name for the error message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun showWithConfig(
        activity: FragmentActivity,
        config: TalneNixWindowConfigForServe,
        upLevels: List<ProductListData.UpLevel>,
        productId: String,
        listener: LevelSelectListener?
    ) {
        // The loading callback and access token are set on TalneNix before the dialog is shown.
        TalneNix.apply {
            setCustomLoadingCallback(dispatcher)
            setUserIdAccessToken(AccountProvider.getInstance().getAccessToken())
        }
        arguments = Bundle().apply {
            // The theme goes into the fragment arguments. The other values below are plain fields,
            // which are not part of the arguments.
            putInt("key_theme", config.themePathInt)
        }
        this.listener = listener
        this.config = config
        this.upLevels = upLevels
        this.productId = productId
        show(activity.supportFragmentManager, TAG)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the collapsed summary row behaves like closing. Both choose the preferred
            // level, so leaving without a pick still selects it.
            R.id.talnenix_item_layout, R.id.talnenix_vip__iv_vip_sub_close -> {
                listener?.onLevelSelected(preferredIndex)

                val map = HashMap<String, String?>()
                map["product_id"] = productId
                StatisticsUtils.vipCommonDialogEvent(
                    "vip_upgrade_membership_halfwindow_close",
                    customParams = map.mapValues { it.value.orEmpty() }
                )

                dismiss()
            }
            R.id.talnenix_uplevel_open -> {

                // Expands the full list and hides the summary row, the expand button and the
                // divider.
                binding.recyclerView.visibility = View.VISIBLE
                binding.itemLayout.visibility = View.GONE
                binding.openButton.visibility = View.GONE
                binding.line.visibility = View.GONE

            }
            R.id.talnenix_vip__iv_vip_sub_info -> {
                LevelUpExplainDialog(requireActivity(), config.themePathInt, productId, config.pointArgs.traceId).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity ?: return
        // The window background is the theme's mask overlay colour. typedValue.data is read as the
        // colour after reference resolution.
        dialog?.window?.let { window ->
            val typedValue = TypedValue()
            activity.theme.resolveAttribute(R.attr.talnenix_color_backgroundMaskOverlay, typedValue, true)
            window.setBackgroundDrawable(ColorDrawable(typedValue.data))
        }

        binding.closeButton.setOnClickListener(this)
        binding.openButton.setOnClickListener(this)
        binding.infoButton.setOnClickListener(this)
        binding.itemLayout.setOnClickListener(this)
        holderMap.put(viewType, PlanPanel::class.java)

        updateUI(activity, view)
    }

    private fun updateUI(activity: Context, view: View) {
        // The three dp values are converted to pixels for the row decoration.
        val itemDecoration = ProductItemDecoration(
            32.dpToPx(),
            0.dpToPx(),
            1.dpToPx(),
            view.context
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.recyclerView.addItemDecoration(itemDecoration)
        adapter.setViewMode(themeResId)
        adapter.handlerClasses = holderMap
        adapter.listener = this
        adapter.setData(items)


        // This is the default expanded state, which the preferred-first branch below may collapse.
        binding.recyclerView.visibility = View.VISIBLE
        binding.itemLayout.visibility = View.GONE
        binding.openButton.visibility = View.GONE
        binding.line.visibility = View.GONE

        upLevels?.forEachIndexed { index, upLevel ->

            items.add(RecyclerViewData(upLevel, viewType))
            // The summary row appears only when the first level is preferred. For levels
            // [A(preferred), B], the list is hidden and A shows checked. For [A, B(preferred)],
            // the list stays open and preferredIndex becomes 1.
            if (upLevel.preferred == 1 && index == 0) {

                binding.productName.text = upLevel.level_name
                // The original price is formatted with the level's money symbol and struck through
                // by the next line.
                binding.originalPrice.text = upLevel.original_price.let { price ->
                    ProductPriceFormatter.formatAmountWithDefaultUnit(
                        TalneNixAdapterUtils.getPaymentAmountYuan(
                            2,
                            price
                        ),
                        upLevel.money_symbol.orEmpty()
                    )
                }
                binding.originalPrice.paintFlags = binding.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                val priceStr = TalneNixAdapterUtils.getPaymentAmountYuan(2, upLevel.price)
                val locale = upLevel.money_symbol?.trim()

                // This is true only when the trimmed symbol is "₽", ignoring case. A null symbol
                // reaches the elvis branch, where null.equals("RU", true) is false.
                val onlyShowMoneySymbol =
                    locale?.equals("₽", true)
                        ?: (null as String?).equals("RU", true)

                // When true, the symbol is folded into the price text and the separate symbol view
                // is blanked. Otherwise the plain amount and the symbol show in two views.
                binding.price.text = if (onlyShowMoneySymbol) ProductPriceFormatter.formatAmountWithDefaultUnit(
                    priceStr,
                    upLevel.money_symbol.orEmpty()
                ) else priceStr
                binding.moneySymbol.text = if (onlyShowMoneySymbol) "" else upLevel.money_symbol
                binding.checkbox.isSelected = true
                binding.checkbox.setText(R.string.talnenix_checkMarkBold)

                binding.recyclerView.visibility = View.GONE
                binding.itemLayout.visibility = View.VISIBLE
                binding.openButton.visibility = View.VISIBLE
                binding.line.visibility = View.VISIBLE
            }

            // Checked for every index, so a later preferred level overrides an earlier one.
            if (upLevel.preferred == 1) {
                preferredIndex = index
            }
        }

        // With one level there is nothing to expand, so the expand button and the divider are
        // hidden even when the summary row is shown.
        if (upLevels?.size == 1) {
            binding.openButton.visibility = View.GONE
            binding.line.visibility = View.GONE
        }

        // The adapter is attached only after items has been filled from the levels.
        binding.recyclerView.adapter = adapter

    }

    /**
     * onLevelSelected receives an index into the list passed to showWithConfig.
     */
    interface LevelSelectListener {
        fun onLevelSelected(index: Int)
    }

}
