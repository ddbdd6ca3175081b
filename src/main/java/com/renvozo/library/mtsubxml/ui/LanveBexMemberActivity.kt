package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.subscription.ui.BaseSubActivity
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import java.text.DateFormat
import java.util.Date

/**
 * The member page (members open it from the VIP entrance): the top banners, the membership with
 * its expiry, and the redeem-code entry. Its source was missing; written from its callers
 * (TalneNixXmlWindowRouter, VipEntranceCallback, H5VipEntranceCallback, LanveBexMemberRequestCallback)
 * in the plainest layout.
 */
class LanveBexMemberActivity : BaseSubActivity() {

    /** Views of the page, built in [onCreate]. */
    class MemberBinding(
        val root: View,
        val talnenixActivityTopBannerRv: RecyclerView,
        val talnenixActivityTopBannerIv: ImageView,
        val memberInfoText: TextView,
        val redeemButton: TextView,
        val closeButton: TextView
    )

    var binding: MemberBinding? = null

    /** The top banners' controller (LanveBexMemberRequestCallback makes it). */
    var presenter: LanveBexBannerController? = null

    companion object {
        /** Window config, VIP state and H5 bridge of the page being opened. */
        @JvmStatic
        var config: TalneNixWindowConfigForServe? = null
        var vipInfo: VipInfoByEntranceData? = null
        var h5Callback: TalneNixApiConfig? = null
    }

    object Launcher {
        fun start(
            activity: FragmentActivity,
            config: TalneNixWindowConfigForServe,
            vipInfo: VipInfoByEntranceData,
            h5Callback: TalneNixApiConfig?
        ) {
            LanveBexMemberActivity.config = config
            LanveBexMemberActivity.vipInfo = vipInfo
            LanveBexMemberActivity.h5Callback = h5Callback
            activity.startActivity(Intent(activity, LanveBexMemberActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val serve = config
        if (serve != null && serve.themePathInt != 0) setTheme(serve.themePathInt)
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        val bannerImage = ImageView(this).apply { adjustViewBounds = true }
        val bannerList = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@LanveBexMemberActivity, LinearLayoutManager.HORIZONTAL, false)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val info = TextView(this)
        val redeem = button(R.string.talnenix_vip_redeem_title, pad)
        val close = button(android.R.string.cancel, pad)
        root.addView(bannerImage)
        root.addView(bannerList)
        root.addView(info)
        root.addView(redeem)
        root.addView(close)
        setContentView(root)
        binding = MemberBinding(root, bannerList, bannerImage, info, redeem, close)
        info.text = memberText(vipInfo)
        redeem.visibility = if (serve?.redeemCodeViewVisible == true) View.VISIBLE else View.GONE
        redeem.setOnClickListener {
            serve?.let { LanveBexRedeemCodeActivity.RedeemCodeLauncher.launch(this, it, it.vipWindowCallback) }
        }
        close.setOnClickListener { finish() }
        if (serve != null) {
            LanveBexLoadingDialog.showIfNotExist(this, serve.themePathInt)
            LanveBexApiHelper.getMarketingModule(
                serve.appId.toString(),
                serve.entranceBizCode,
                serve.vipGroupId,
                serve.pointArgs.traceId,
                LanveBexMemberRequestCallback(serve, this)
            )
        }
    }

    private fun button(textRes: Int, pad: Int): TextView = TextView(this).apply {
        setText(textRes)
        gravity = Gravity.CENTER
        setPadding(pad, pad, pad, pad)
    }

    /** The membership's name and its expiry date. */
    private fun memberText(data: VipInfoByEntranceData?): String {
        val info = data?.vip_info ?: return ""
        val name = info.membership?.display_name?.takeIf { it.isNotEmpty() } ?: info.sub_type_name
        if (info.invalid_time <= 0L) return name
        return name + "\n" + DateFormat.getDateInstance().format(Date(info.invalid_time))
    }

    fun hideLoading() {
        LanveBexLoadingDialog.hide(this)
    }

    override fun onDestroy() {
        presenter = null
        binding = null
        super.onDestroy()
    }
}
