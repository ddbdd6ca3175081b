package com.renvozo.picchi.foundation.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's page in an app market (the version update dialog's "update" button).
 */
object AppMarketUtil {
    private const val TAG = "AppMarketUtil"
    private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"

    /** Google Play's page of [packageName]; the web page when the Play Store app is missing. */
    @JvmStatic
    fun openGooglePlay(context: Context, packageName: String) {
        val intent = marketIntent(packageName, true).setPackage(GOOGLE_PLAY_PACKAGE)
        if (!start(context, intent)) {
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** Galaxy Store's page of [packageName]; any market when Galaxy Store is missing. */
    @JvmStatic
    fun openSamsungMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!start(context, intent)) openAppMarket(context, packageName, true)
    }

    /** Any market app's page of [packageName]; false when no market app takes it. */
    @JvmStatic
    fun openAppMarket(context: Context, packageName: String, newTask: Boolean): Boolean =
        start(context, marketIntent(packageName, newTask))

    private fun marketIntent(packageName: String, newTask: Boolean): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun start(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        SafeLogger.warn(TAG, "no activity for ${intent.data}")
        false
    }
}
