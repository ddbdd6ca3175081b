/*
 * Builds the list adapter for the platform-login screen and reports that screen's login
 * statistics. Each row shows one entry of the delegate's skipPlatforms. The row is filled with the
 * platform's colours from the activity's cosmos theme, with built-in fallbacks, then labelled
 * through AccountSdkPlatform.getLoginLabel and wired to the delegate's click listener. The adapter
 * reads skipPlatforms again on every count and bind, so the delegate owns the list. After a login
 * succeeds, a statistics event is sent only for third-party platforms, split by registration
 * versus plain login.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.delegate.PlatformLoginDelegate
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.databinding.AccountItemThirdPartyBinding
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import ui.display.DisplayUtils

/**
 * 平台登录 viewmodel
 *
 */
class AccountPlatformLoginViewModel(application: Application) : BaseLoginRegisterViewModel(application) {

    /**
     * Returns a new anonymous adapter on each call, capturing both arguments. If the delegate's
     * skipPlatforms changes, the adapter must be notified, because it holds no copy of the list.
     */
    fun getAdapter(
        baseActivity: BaseAccountSdkActivity,
        platformLoginDelegate: PlatformLoginDelegate
    ): RecyclerView.Adapter<ItemViewHolder> {
        return object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun getItemCount(): Int {
                // An empty skipPlatforms list produces no rows.
                return platformLoginDelegate.skipPlatforms.size
            }

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                // The position indexes skipPlatforms directly, so the list must not shrink between
                // getItemCount and this bind.
                val platform = platformLoginDelegate.skipPlatforms[position]
                val context = holder.dataBinding.root.context
                // Fill colour of the pill background. It stays 0 for unknown platforms, but it is
                // never used then, because the else branch turns styling off.
                var normalColor: Int = 0
                // YY_LIVE keeps this white default; unknown platforms reset it to 0
                var presseNormalColor: Int = Color.WHITE
                // Border colour. Each platform branch falls back to its resolved fill colour, so
                // by default the border blends into the fill.
                var normalStrokeColor: Int = 0
                // Each known platform reads three theme colours: fill (fallback is a colour
                // resource or literal), foreground (fallback white) and stroke (fallback is the
                // fill). Example: WECHAT with no theme overrides gives fill account_color_32cb8b,
                // white foreground, and a stroke equal to the fill.
                if (AccountSdkPlatform.WECHAT == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_wechat, context.getColor(R.color.account_color_32cb8b))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onWechat, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_wechat, normalColor)
                } else if (AccountSdkPlatform.QQ == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_qQ, context.getColor(R.color.account_color_66acff))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_onQQ, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_qQ, normalColor)
                } else if (AccountSdkPlatform.SINA == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_weibo, context.getColor(R.color.account_color_ff7973))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_onWeibo, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_weibo, normalColor)
                } else if (AccountSdkPlatform.FACEBOOK == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_facebook, context.getColor(R.color.account_color_66acff))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onFacebook, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_facebook, normalColor)
                } else if (AccountSdkPlatform.GOOGLE == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_google, context.getColor(R.color.account_color_f1f1f1))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onGoogle, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_google, normalColor)
                } else if (AccountSdkPlatform.SMS == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_message, context.getColor(R.color.account_color_f279e2))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onMessage, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_message, normalColor)
                } else if (AccountSdkPlatform.PHONE_PASSWORD == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_mobile, context.getColor(R.color.account_color_9c99ff))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onMobile, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_mobile, normalColor)
                } else if (AccountSdkPlatform.YY_LIVE == platform) {
                    // YY_LIVE does no theme lookup. Its fill and stroke are a fixed resource
                    // colour, and its foreground keeps the white default set above.
                    normalColor = context.getColor(R.color.account_color_66acff)
                    normalStrokeColor = normalColor
                } else if (AccountSdkPlatform.HUAWEI == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_huawei, context.getColor(R.color.account_color_ff7973))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onHuawei, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_huawei, normalColor)
                } else if (AccountSdkPlatform.EMAIL == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_email, context.getColor(R.color.account_color_ffac59))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onEmail, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_email, normalColor)
                } else if (AccountSdkPlatform.CN_CYBER_IDENTITY == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_idAuthentication, context.getColor(R.color.account_color_ffac59))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onIDAuthentication, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_iDAuthentication, normalColor)
                } else if (AccountSdkPlatform.TAOBAO == platform) {
                    // The fill fallback here is a literal colour rather than a resource, as in the
                    // KAKAO, NAVER and VK branches below.
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_taobao, Color.parseColor("#FF6925"))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onWechat, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_taobao, normalColor)
                } else if (AccountSdkPlatform.KAKAO == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_kaokaoTalk, Color.parseColor("#FFE812"))
                    // KAKAO is the only platform whose foreground falls back to black instead of
                    // white.
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onKaokaoTalk, Color.BLACK)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_kaokaoTalk, normalColor)
                } else if (AccountSdkPlatform.NAVER == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_never, Color.parseColor("#03CF5D"))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onNaver, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_never, normalColor)
                } else if (AccountSdkPlatform.VK == platform) {
                    normalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_socialIcon_vK, Color.parseColor("#1A76FF"))
                    presseNormalColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_content_button_quickLogin_onVK, Color.WHITE)
                    normalStrokeColor = baseActivity.getCosmosColor(R.styleable.cosmos_colors_set_color_stroke_socialIcon_vK, normalColor)
                } else {
                    // Any platform not matched above ends with foreground 0, so the whole styling
                    // block below is skipped for it.
                    presseNormalColor = 0
                }
                // The white icon variant is set before styling, so that the tint applied below
                // (for most platforms) recolours it.
                AccountSdkPlatform.setImageResourceWhite(platform, holder.dataBinding.ivIcon)
                // Because 0 serves as the "no style" sentinel, a theme that resolves a platform's
                // foreground to 0 also skips the background, tint and text colour.
                if (presseNormalColor != 0) {
                    val normaBackground = GradientDrawable()
                    // A 24dp corner radius gives the row its rounded pill shape.
                    normaBackground.cornerRadius = DisplayUtils.dpToPxFloat(baseActivity, 24f).toFloat()
                    normaBackground.setColor(normalColor)
                    // The border is 0.5dp wide in the stroke colour.
                    normaBackground.setStroke(DisplayUtils.dpToPx(baseActivity, 0.5f), normalStrokeColor)
                    holder.dataBinding.root.background = normaBackground
                    // The tint is cleared first, so platforms excluded by the next check show
                    // their icon's own colours. This also drops a tint left over from a previous
                    // bind of this holder.
                    holder.dataBinding.ivIcon.imageTintList = null
                    // Google, YY_LIVE, Kakao, Naver and VK keep an untinted icon. Every other
                    // styled platform gets its icon tinted with the foreground colour.
                    if (AccountSdkPlatform.GOOGLE != platform && AccountSdkPlatform.YY_LIVE != platform && AccountSdkPlatform.KAKAO != platform && AccountSdkPlatform.NAVER != platform && AccountSdkPlatform.VK != platform) {
                        holder.dataBinding.ivIcon.setImageTintList(ColorStateList.valueOf(presseNormalColor))
                    }
                    // Label text takes the foreground colour for every styled platform, including
                    // those whose icon stays untinted.
                    holder.dataBinding.tvName.setTextColor(presseNormalColor)
                }
                // The label is set whether or not styling ran. It varies with the delegate's
                // lastPlatform, so a row can read differently for the most recently used platform.
                holder.dataBinding.tvName.text = AccountSdkPlatform.getLoginLabel(getApplication<Application>(), platform, platformLoginDelegate.lastPlatform)
                // Click handling belongs to the delegate. It is registered on every bind, so a
                // recycled row gets the listener for the platform it now shows.
                platformLoginDelegate.setPlatformClickListener(platform, holder.dataBinding.root)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
                // The row is inflated with attachToRoot false, because RecyclerView attaches item
                // views itself. The null argument means no custom binding component.
                val dataBinding = DataBindingUtil.inflate<AccountItemThirdPartyBinding>(LayoutInflater.from(parent.context), R.layout.account_item_third_party, parent, false, null)
                return ItemViewHolder(dataBinding)
            }
        }
    }


    override fun getScreenName(): ScreenName {
        return ScreenName.PLATFORM
    }

    /**
     * Builds the params map, then sends an event only when the platform is third-party. Example: a
     * non-empty third-party platform with isRegister_process true and a phone in the response
     * sends C2A3L1 with value=HasPhone and platform set. The same login without registration sends
     * C2A3L2.
     */
    override fun loginSuccessStatistics(
        activity: BaseAccountSdkActivity,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // This is worked out before any check, although it is only stored when the platform is
        // non-empty.
        val hasPhone = if (AccountSdkLoginThirdUtil.hasPhoneOnResponseData(loginSuccessBean)) "HasPhone" else "NoPhone"
        val params: MutableMap<String, String> = HashMap()
        // An empty platform string leaves "value" out. isThirdPartAccount then decides whether
        // anything is sent at all.
        if (platform.isNotEmpty()) {
            params["value"] = hasPhone
        }
        if (AccountSdkPlatform.isThirdPartAccount(platform)) {
            params["platform"] = platform
            if (loginSuccessBean.isRegister_process) {
                // The event codes differ only by the registration flag; sceneType comes from the
                // base view model.
                AccountStatisApi.requestStatics(activity, sceneType, "2", "3", "C2A3L1", params)
            } else {
                AccountStatisApi.requestStatics(activity, sceneType, "2", "3", "C2A3L2", params)
            }
        }
    }

    /**
     * Holds the row's binding. The binding's root is the item view handed to RecyclerView.
     */
    class ItemViewHolder(val dataBinding: AccountItemThirdPartyBinding) : RecyclerView.ViewHolder(dataBinding.root)
}
