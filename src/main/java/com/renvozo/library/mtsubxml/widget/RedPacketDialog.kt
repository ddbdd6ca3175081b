/*
 * Full-screen red packet dialog that fades a mask color into the window, inflates the packet with
 * images and a product list chosen by list size, scales the packet in, and logs exposure and click
 * events. Both buttons leave through fadeInBackground, which fades the mask out and scales the
 * packet down before dismissing, so callback methods run while the dialog is still visible.
 * RedPacketUtils decides whether to show the dialog again by comparing stored per-code open times
 * with the promotion's trigger period. The companion's createScaleAnimator builds the shared
 * scale-in and scale-out animation.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.utils.SPUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.RedPacketAdapter
import databinding.RedPacketBinding
import com.bumptech.glide.Glide
import com.renvozo.library.mtsubxml.util.DensityUtils

class RedPacketDialog(
    val activity: Activity,
    val configForServe: TalneNixWindowConfigForServe,
    val data: ProductListsData.RedEnvelopePromotion,
    val scaleFrom: Float,
    val scaleTo: Float,
    val callback: RedPacketCallback
) : BaseFullScreenDialog(activity, configForServe.themePathInt) {
    /**
     * Can hold a countdown such as AutoDismissTimer; dismiss cancels it so it cannot report a
     * timeout after the dialog has gone.
     */
    var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        // Returning early keeps the dialog from attaching a window to an activity that is
        // finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Copies the activity's current system UI flags and ORs in one extra bit, so the
            // dialog's window matches the activity's bars.
            window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or 256
            val maskValue = TypedValue()
            // The mask color comes from the dialog's themed context, while the navigation bar
            // color below comes from the activity's theme.
            context.theme.resolveAttribute(R.attr.talnenix_color_backgroundMaskOverlay, maskValue, true)
            val toColor = maskValue.data
            // Over 350 ms each animation frame replaces the window background, moving from
            // transparent to the mask color.
            val fadeAnim = ValueAnimator.ofArgb(Color.TRANSPARENT, toColor).apply {
                duration = 350
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { window.setBackgroundDrawable(ColorDrawable(it.animatedValue as Int)) }
                addListener(ColorBackgroundListener(window, toColor))
            }
            fadeAnim.start()
            val navigationValue = TypedValue()
            activity.theme.resolveAttribute(R.attr.talnenix_color_backgroundPrimary, navigationValue, true)
            window.navigationBarColor = navigationValue.data
        }
        // The window background and navigation bar are configured before the dialog is shown; the
        // content is inflated and attached only after super.show.
        super.show()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Cloning the inflater with a ContextThemeWrapper makes the layout resolve its attributes
        // against the configured theme, the same theme given to the base dialog.
        val inflate = inflater.cloneInContext(
            ContextThemeWrapper(
                context,
                configForServe.themePathInt
            )
        )
            .inflate(R.layout.talnenix_vip__dialog_vip_sub_red_packet, null)
        val binding = RedPacketBinding.bind(inflate)
        Glide.with(activity).load(configForServe.discountAnimation.discountBackImage).into(binding.talnenixVipLanveBexRedIamge1)
        val red_envelope_promotion_list = data.red_envelope_promotion_list
        if (red_envelope_promotion_list != null) {
            val imageSrc: String
            val height: Int
            // The list size picks the image and packet height: 1 item uses discountList1 and 2
            // items use discountList2, both at 288 dp; 3 items use discountList3 at 360 dp; 0 or 4
            // or more items use discountList3 at 288 dp. With a null list, neither the image nor
            // the height is set and the layout keeps its XML height.
            when (red_envelope_promotion_list.size) {
                1 -> {
                    imageSrc = configForServe.discountAnimation.discountList1
                    height = DensityUtils.dp2px(288)
                }

                2 -> {
                    imageSrc = configForServe.discountAnimation.discountList2
                    height = DensityUtils.dp2px(288)
                }

                3 -> {
                    imageSrc = configForServe.discountAnimation.discountList3
                    height = DensityUtils.dp2px(360)
                }

                else -> {
                    imageSrc = configForServe.discountAnimation.discountList3
                    height = DensityUtils.dp2px(288)
                }
            }
            binding.talnenixVipLanveBexRedPacketLl.layoutParams.height = height
            Glide.with(activity).load(imageSrc).into(binding.talnenixVipLanveBexRedIamge2)
        }
        setContentView(inflate)
        binding.talnenixVipLanveBexRedTitle.text = data.top_title
        binding.talnenixVipLanveBexRedBtTv.text = data.button_title
        binding.talnenixVipLanveBexRedRv.layoutManager = AutoLinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        // The open button starts the fade-out first, then logs "open" and calls onOpened; these
        // run immediately because dismissal waits for the 350 ms animations.
        binding.talnenixVipLanveBexRedBt.setOnClickListener {
            fadeInBackground(binding.talnenixVipLanveBexRedPacketLl)
            trackClick("open")
            callback.onOpened()
        }
        // The close button calls onClose before logging "close" and starting the fade-out, the
        // reverse of the open button's order.
        binding.btnClose.setOnClickListener {
            callback.onClose()
            trackClick("close")
            fadeInBackground(binding.talnenixVipLanveBexRedPacketLl)
        }

        red_envelope_promotion_list?.let {
            val adapter = RedPacketAdapter()
            adapter.items = it
            adapter.itemType = 6
            binding.talnenixVipLanveBexRedRv.adapter = adapter
        }

        val packet = binding.talnenixVipLanveBexRedPacketLl
        // The packet starts at zero scale so no full-size frame appears before the animator runs;
        // post defers the scale-in until the view has been laid out.
        packet.scaleX = 0f
        packet.scaleY = 0f
        packet.post { createScaleAnimator(packet, 0f, 1f, 350L, 0.25f, 0.75f).start() }

        // start the halo animation after a short delay
        binding.lottieHalo.postDelayed({ binding.lottieHalo.playAnimation() }, 750L)

        // Exposure event: for product ids "a" and "b" the product_id value is "a,b"; with a null
        // list, the map is sent empty.
        val map = hashMapOf<String, String>()
        red_envelope_promotion_list?.let {
            map["product_id"] =
                it.joinToString(separator = ",") { p -> p.product_id }
        }
        StatisticsUtils.vipCommonDialogEvent("red_envelope_pop_exp", customParams = map)
    }

    /**
     * Logs a red_envelope_pop_click event with the given click type ("open" or "close" here) and
     * the joined product ids, matching the exposure event's format.
     */
    fun trackClick(s: String) {
        val map = hashMapOf<String, String>()
        data.red_envelope_promotion_list?.let {
            map["product_id"] =
                it.joinToString(separator = ",") { p -> p.product_id }
        }
        map["click_type"] = s
        StatisticsUtils.vipCommonDialogEvent("red_envelope_pop_click", customParams = map)
    }

    /**
     * Reverses the entrance. The mask fades from its color to transparent over 350 ms, and the
     * packet scales from 1 to 0 with the same curve, then the dialog is dismissed. If the view is
     * not a ConstraintLayout, the dialog is dismissed at once. If the dialog has no window, the
     * method returns without dismissing.
     */
    fun fadeInBackground(view: View) {
        val window = window ?: return
        val maskValue = TypedValue()
        context.theme.resolveAttribute(R.attr.talnenix_color_backgroundMaskOverlay, maskValue, true)
        val fromColor = maskValue.data
        val fadeAnim = ValueAnimator.ofArgb(fromColor, Color.TRANSPARENT).apply {
            duration = 350
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { window.setBackgroundDrawable(ColorDrawable(it.animatedValue as Int)) }
            addListener(ClearBackgroundListener(window))
        }
        fadeAnim.start()
        val packet = view as? ConstraintLayout
        if (packet == null) {
            dismiss()
            return
        }
        // The packet scales away, then the dialog goes.
        packet.post {
            createScaleAnimator(packet, 1f, 0f, 350L, 0.25f, 0.75f).apply {
                addListener(DismissOnAnimationEnd(this@RedPacketDialog))
            }.start()
        }
    }

    /**
     * Cancelling after super.dismiss covers both exit paths (the buttons and the timer) with a
     * single call; a null timer is skipped.
     */
    override fun dismiss() {
        super.dismiss()
        timer?.cancel()
    }

    /**
     * onTimeout comes from AutoDismissTimer, onClose from the close button, and onOpened from the
     * main button; each fires before the exit animation finishes.
     */
    interface RedPacketCallback {
        fun onTimeout()
        fun onClose()
        fun onOpened()
    }

    /**
     * Pins the window background to fully transparent when the fade-out ends, so no partly
     * transparent mask frame remains.
     */
    class ClearBackgroundListener(
        private val window: Window
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Stores the last open time for each promotion code in preferences as a JSON object whose
     * values are millisecond strings, and uses it to throttle how often the dialog appears.
     */
    object RedPacketUtils {
        fun shouldShow(
            context: Context,
            data: ProductListsData.RedEnvelopePromotion,
            code: String
        ): Boolean {
            // A blank top title never shows; with no stored record at all, or no entry for this
            // code, the dialog shows.
            if (data.top_title.isBlank()) return false
            val timeString = SPUtils.getRedPacketOpenTime(context)
            if (timeString.isBlank()) return true
            val timeMap = parseOpenTimes(timeString)
            if (timeMap.containsKey(code)) {
                // The trigger period is in days: for a duration of 3 this is 3 × 86400 × 1000 =
                // 259,200,000 ms, and the dialog shows only when strictly more than that has
                // passed since the stored time.
                val triggerTime = data.trigger_period_duration * 86400 * 1000L
                // recordOpen stores the time as a string, so toString followed by toLong recovers
                // the millisecond count.
                val value = timeMap[code].toString().toLong()
                if (System.currentTimeMillis() - value > triggerTime)
                    return true
                return false
            }
            return true
        }

        /**
         * Gson deserialises a Map<String, Any> target into a LinkedTreeMap, which the cast relies
         * on; a malformed string makes fromJson throw instead of returning an empty map.
         */
        fun parseOpenTimes(timeString: String): LinkedTreeMap<String, Any> {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val gson = GsonBuilder()
                .create()
            return gson.fromJson<Any>(timeString, type) as LinkedTreeMap<String, Any>
        }

        /**
         * Reads the existing map (or starts an empty one), overwrites only this code's entry with
         * the current time as a string, and writes the whole map back, so entries for other codes
         * survive.
         */
        fun recordOpen(context: FragmentActivity, code: String) {
            val timeString = SPUtils.getRedPacketOpenTime(context)
            val timeMap = if (timeString.isBlank()) LinkedTreeMap<String, Any>() else parseOpenTimes(timeString)
            timeMap[code] = System.currentTimeMillis().toString()
            SPUtils.setRedPacketOpenTime(context, GsonUtils.Gson().toJson(timeMap).toString())
        }
    }

    companion object {
        /**
         * Animates SCALE_X and SCALE_Y together between the same two values; the duration set on
         * the AnimatorSet applies to both children. The set is returned unstarted so callers can
         * add listeners first.
         */
        fun createScaleAnimator(
            packetLayout: ConstraintLayout,
            scaleFrom: Float,
            scaleTo: Float,
            duration: Long,
            controlX0: Float,
            controlX1: Float
        ): AnimatorSet {
            val scaleXAnim = ObjectAnimator.ofFloat(
                packetLayout,
                View.SCALE_X,
                scaleFrom, scaleTo
            )
            val scaleYAnim = ObjectAnimator.ofFloat(
                packetLayout,
                View.SCALE_Y,
                scaleFrom, scaleTo
            )
            // With the control points (0.25, 0) and (0.75, 1) used by both callers, the cubic
            // curve eases in and out symmetrically from (0, 0) to (1, 1).
            val interpolator = PathInterpolator(controlX0, 0F, controlX1, 1F)
            scaleXAnim.interpolator = interpolator
            scaleYAnim.interpolator = interpolator
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(scaleXAnim, scaleYAnim)
            animatorSet.duration = duration
            return animatorSet
        }
    }
}
