/*
 * Turns a channel string from a web view share request into a ShareChannel, then into a cached
 * platform object, and checks that the target app is installed. The channel is resolved once, when
 * the object is built, and both methods read only that value and the activity. findPlatform maps
 * the channel to a platform class and asks PlatformManager for the instance while holding a lock
 * on the PlatformManager class. isAppInstalled asks ShareUtils about one or more package names and
 * shows a short toast when the app is missing, passing the Boolean through unchanged.
 */
package com.renvozo.webview.share

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.renvozo.libmtsns.DouYin.PlatformDouYin
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare
import com.renvozo.libmtsns.Instagram.PlatformInstagram
import com.renvozo.libmtsns.Line.PlatformLine
import com.renvozo.libmtsns.Meipai.PlatformMeipai
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare
import com.renvozo.libmtsns.Tencent.PlatformTencent
import com.renvozo.libmtsns.TikTok.PlatformTikTok
import com.renvozo.libmtsns.Twitter.PlatformTwitter
import com.renvozo.libmtsns.Weixin.PlatformWeixin
import com.renvozo.libmtsns.Whatsapp.PlatformWhatsapp
import com.renvozo.libmtsns.Xiaohongshu.PlatformXiaohongshu
import com.renvozo.libmtsns.framwork.i.PlatformBase
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.libmtsns.Messenger.PlatformMessenger
import share.platform.PlatformManager
import support.ShareUtils

/**
 * The activity is kept as a field because it is the context for every package check, toast, string
 * lookup and PlatformManager request below.
 */
class ShareChannelDispatcher(
	@JvmField val activity: FragmentActivity,
	webView: CommonWebView,
	channelStr: String,
) {

	// Resolves the channel by comparing the string with each channel's identifier
	@JvmField
	val channel: ShareChannel? = when (channelStr) {
		// Matching uses String equality, so any unknown or differently cased string falls to else
		// and leaves channel null; findPlatform then returns null and isAppInstalled returns true.
		// If two channels shared one identifier, the first branch listed would win.
		ShareChannel.Meipai.channel -> {
			ShareChannel.Meipai
		}
		ShareChannel.QQ.channel -> {
			ShareChannel.QQ
		}
		ShareChannel.Qzone.channel -> {
			ShareChannel.Qzone
		}
		ShareChannel.Weixin.channel -> {
			ShareChannel.Weixin
		}
		ShareChannel.WeixinMoments.channel -> {
			ShareChannel.WeixinMoments
		}
		ShareChannel.Douyin.channel -> {
			ShareChannel.Douyin
		}
		ShareChannel.Weibo.channel -> {
			ShareChannel.Weibo
		}
		// WB_Oasis, Vimeo, Kakao, YouTube, iBon and MeiZhi resolve to a channel here but have no
		// branch in findPlatform or isAppInstalled, so they get a null platform and a true install
		// result.
		ShareChannel.WB_Oasis.channel -> {
			ShareChannel.WB_Oasis
		}
		ShareChannel.Line.channel -> {
			ShareChannel.Line
		}
		ShareChannel.Facebook.channel -> {
			ShareChannel.Facebook
		}
		ShareChannel.Instagram.channel -> {
			ShareChannel.Instagram
		}
		ShareChannel.InstagramStory.channel -> {
			ShareChannel.InstagramStory
		}
		ShareChannel.Twitter.channel -> {
			ShareChannel.Twitter
		}
		ShareChannel.Vimeo.channel -> {
			ShareChannel.Vimeo
		}
		ShareChannel.WhatsApp.channel -> {
			ShareChannel.WhatsApp
		}
		ShareChannel.Kakao.channel -> {
			ShareChannel.Kakao
		}
		ShareChannel.YouTube.channel -> {
			ShareChannel.YouTube
		}
		ShareChannel.Messenger.channel -> {
			ShareChannel.Messenger
		}
		ShareChannel.iBon.channel -> {
			ShareChannel.iBon
		}
		ShareChannel.TikTok.channel -> {
			ShareChannel.TikTok
		}
		ShareChannel.More.channel -> {
			ShareChannel.More
		}
		ShareChannel.SMS.channel -> {
			ShareChannel.SMS
		}
		ShareChannel.MeiZhi.channel -> {
			ShareChannel.MeiZhi
		}
		ShareChannel.XiaoHongShu.channel -> {
			ShareChannel.XiaoHongShu
		}
		ShareChannel.WeixinEmoji.channel -> {
			ShareChannel.WeixinEmoji
		}
		else -> null
	}

	/**
	 * Several channels share one platform class: QQ and Qzone map to PlatformTencent; Weixin,
	 * WeixinMoments and WeixinEmoji map to PlatformWeixin; Instagram and InstagramStory map to
	 * PlatformInstagram. The returned object alone does not tell them apart, but the channel field
	 * does.
	 */
	fun findPlatform(): PlatformBase? = when (channel) {
		ShareChannel.Meipai -> PlatformMeipai::class.java
		ShareChannel.QQ -> PlatformTencent::class.java
		ShareChannel.Qzone -> PlatformTencent::class.java
		ShareChannel.Weixin -> PlatformWeixin::class.java
		ShareChannel.WeixinMoments -> PlatformWeixin::class.java
		ShareChannel.Douyin -> PlatformDouYin::class.java
		ShareChannel.Weibo -> PlatformWeiboSSOShare::class.java
		// PlatformSms and PlatformMore are not imported, so they are resolved from this package.
		ShareChannel.SMS -> PlatformSms::class.java
		ShareChannel.More -> PlatformMore::class.java
		ShareChannel.TikTok -> PlatformTikTok::class.java
		ShareChannel.Facebook -> PlatformFacebookSSOShare::class.java
		ShareChannel.Instagram -> PlatformInstagram::class.java
		ShareChannel.InstagramStory -> PlatformInstagram::class.java
		ShareChannel.Line -> PlatformLine::class.java
		ShareChannel.Twitter -> PlatformTwitter::class.java
		ShareChannel.WhatsApp -> PlatformWhatsapp::class.java
		ShareChannel.Messenger -> PlatformMessenger::class.java
		ShareChannel.XiaoHongShu -> PlatformXiaohongshu::class.java
		ShareChannel.WeixinEmoji -> PlatformWeixin::class.java
		else -> null
	}?.let {
		// A null class from the when skips the let block, so no lock is taken and the result is
		// null. Otherwise every call from this class reaches getPlatform one at a time.
		synchronized(PlatformManager::class.java) {
			PlatformManager.getPlatform(activity, it)
		}
	}

	/**
	 * True means either that the package was found or that the channel has no check; false always
	 * comes with a toast. Each single-package branch uses also, so the toast is a side effect and
	 * the ShareUtils result is returned as is.
	 */
	fun isAppInstalled(): Boolean {
		return when (channel) {
			ShareChannel.Weixin -> {
				val packageName = "com.tencent.mm"
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								Toast.makeText(
									activity,
									R.string.share_uninstalled_weixin, Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			// Moments uses the same package and message as Weixin. WeixinEmoji has no branch here
			// and returns true without any check.
			ShareChannel.WeixinMoments -> {
				val packageName = "com.tencent.mm"
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								Toast.makeText(
									activity,
									R.string.share_uninstalled_weixin, Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			ShareChannel.QQ -> {
				val packageName = "com.tencent.mobileqq"
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								Toast.makeText(
										activity,
										R.string.share_uninstalled_qq, Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			// Qzone repeats the QQ check, so both show the same QQ message.
			ShareChannel.Qzone -> {
				val packageName = "com.tencent.mobileqq"
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								Toast.makeText(
										activity,
										R.string.share_uninstalled_qq, Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			ShareChannel.Douyin -> {
				// Only the first entry of PACK_NAME_IN is checked, so an empty PACK_NAME_IN would
				// throw here instead of returning false.
				val packageName = PlatformDouYin.PACK_NAME_IN[0]
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								Toast.makeText(
									activity,
									R.string.install_tiktop_tips, Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			ShareChannel.Weibo -> {
				val packageName = "com.sina.weibo"
				ShareUtils.isPackageInstalled(activity, packageName)
					.also { isInstalled ->
						if (!isInstalled) {
							Toast.makeText(
									activity,
									R.string.share_uninstalled_sina, Toast.LENGTH_SHORT
							).show()
						}
					}
			}
			ShareChannel.Meipai -> {
				val packageName = "com.renvozo.meipaimv"
				ShareUtils.isPackageInstalled(activity, packageName)
					.also { isInstalled ->
						if (!isInstalled) {
							// The template takes two format arguments, and both are given the
							// Meipai display name. The same pattern is used for Xiaohongshu,
							// TikTok and Twitter.
							val tips = activity.getString(R.string.meitu_share_uninstalled_tips).format(
								activity.getString(R.string.share_meipai),
								activity.getString(R.string.share_meipai)
							)
							Toast.makeText(
								activity,
								tips, Toast.LENGTH_SHORT
							).show()
						}
					}
			}
			ShareChannel.XiaoHongShu -> {
				val packageName = "com.xingin.xhs"
				ShareUtils.isPackageInstalled(activity, packageName)
					.also { isInstalled ->
						if (!isInstalled) {
							val tips = activity.getString(R.string.meitu_share_uninstalled_tips).format(
								activity.getString(R.string.share_xiaohongshu),
								activity.getString(R.string.share_xiaohongshu)
							)
							Toast.makeText(
								activity,
								tips, Toast.LENGTH_SHORT
							).show()
						}
					}
			}
			ShareChannel.TikTok -> {
				// Any installed name in packageNames is enough. For example, with names a and b
				// and only b installed, a returns false, then b returns true and the method
				// returns at once.
				for (packageName in PlatformTikTok.packageNames) {
					// This return leaves isAppInstalled itself, not only the when branch, so the
					// toast below is skipped.
					if (ShareUtils.isPackageInstalled(activity, packageName)) {return true}
				}
				// This point is reached only when no name matched, including when packageNames is
				// empty.
				val tips = activity.getString(R.string.meitu_share_uninstalled_tips).format(
					activity.getString(R.string.share_tiktok),
					activity.getString(R.string.share_tiktok)
				)
				Toast.makeText(
					activity,
					tips, Toast.LENGTH_SHORT
				).show()
				// This is the branch's value, returned after the toast.
				false
			}
			ShareChannel.Facebook -> {
				val packageName = "com.facebook.katana"
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								// Facebook and Line pass a resolved String rather than a resource
								// id, and the toast shows the same text either way.
								Toast.makeText(
										activity,
										activity.getString(R.string.install_facebook_tips), Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			ShareChannel.Instagram -> {
				val packageName = "com.instagram.android"
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								Toast.makeText(
									activity,
									activity.getString(R.string.share_uninstalled_instagram), Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			ShareChannel.InstagramStory -> {
				// The Story channel checks the same Instagram package and shows the same message
				// as Instagram.
				val packageName = "com.instagram.android"
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								Toast.makeText(
									activity,
									activity.getString(R.string.share_uninstalled_instagram), Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			ShareChannel.Line -> {
				val packageName = "jp.naver.line.android"
				ShareUtils.isPackageInstalled(activity, packageName)
						.also { isInstalled ->
							if (!isInstalled) {
								Toast.makeText(
									activity,
									activity.getString(R.string.install_line_tips), Toast.LENGTH_SHORT
								).show()
							}
						}
			}
			ShareChannel.Messenger -> {
				// Messenger is a separate package from the Facebook app, so each is checked on its
				// own.
				val packageName = "com.facebook.orca"
				ShareUtils.isPackageInstalled(activity, packageName)
					.also { isInstalled ->
						if (!isInstalled) {
							Toast.makeText(
								activity,
								activity.getString(R.string.share_uninstalled_messenger), Toast.LENGTH_SHORT
							).show()
						}
					}
			}
			ShareChannel.Twitter -> {
				val packageName = "com.twitter.android"
				ShareUtils.isPackageInstalled(activity, packageName)
					.also { isInstalled ->
						if (!isInstalled) {
							val tips = activity.getString(R.string.meitu_share_uninstalled_tips).format(
								activity.getString(R.string.share_twitter),
								activity.getString(R.string.share_twitter)
							)
							Toast.makeText(
								activity,
								tips, Toast.LENGTH_SHORT
							).show()
						}
					}
			}
			ShareChannel.WhatsApp -> {
				val packageName = "com.whatsapp"
				ShareUtils.isPackageInstalled(activity, packageName)
					.also { isInstalled ->
						if (!isInstalled) {
							Toast.makeText(
								activity,
								activity.getString(R.string.share_uninstalled_whatsapp), Toast.LENGTH_SHORT
							).show()
						}
					}
			}
			else -> true
		}
	}
}
