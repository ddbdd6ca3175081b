/*
 * Tells whether any package from one of two fixed package-name lists is installed. It asks the
 * PackageManager about each name and stops at the first hit.
 */
package com.renvozo.library.talnenix.core.utils

import android.content.Context
import android.content.pm.PackageManager

object PaymentAppInstallChecker {

    private const val ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone"
    private const val ALIPAY_HK_PACKAGE_NAME = "hk.alipay.wallet"
    private const val WECHAT_PACKAGE_NAME = "com.tencent.mm"

    private val alipayPackageNames = listOf(ALIPAY_PACKAGE_NAME, ALIPAY_HK_PACKAGE_NAME)
    private val wechatPackageNames = listOf(WECHAT_PACKAGE_NAME)

    fun isAlipayInstalled(context: Context): Boolean {
        return isAnyPackageInstalled(context, alipayPackageNames)
    }

    fun isWechatInstalled(context: Context): Boolean {
        return isAnyPackageInstalled(context, wechatPackageNames)
    }

    private fun isAnyPackageInstalled(context: Context, packageNames: Iterable<String>): Boolean {
        // A missing PackageManager counts as not installed.
        val packageManager = context.packageManager ?: return false
        return isAnyPackageInstalled(packageNames) { packageName ->
            isPackageInstalled(packageManager, packageName)
        }
    }

    /**
     * Takes the existence check as a function, so it runs without a Context; an empty list gives
     * false.
     */
    internal fun isAnyPackageInstalled(
        packageNames: Iterable<String>,
        packageExists: (String) -> Boolean,
    ): Boolean {
        return packageNames.any(packageExists)
    }

    private fun isPackageInstalled(packageManager: PackageManager, packageName: String): Boolean {
        return try {
            // Flags 0 asks for basic info only, and a missing package throws
            // NameNotFoundException. On Android 11 and later, packages not visible to this app
            // also look missing.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        } catch (e: RuntimeException) {
            // 运行时异常视为未安装。
            false
        }
    }
}
