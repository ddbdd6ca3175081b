/*
 * One permission to request, with its banner title and text. aborted ends the sequence when this
 * permission is denied. Equality and hash use only the permission name.
 */
package com.renvozo.webview.fragment

data class WebViewPermissionBean @JvmOverloads constructor(val permission: String, val title: String, val desc: String, val aborted: Boolean = false) {

    // 只按权限名判断是否相同
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebViewPermissionBean) return false
        return permission == other.permission
    }

    override fun hashCode(): Int = permission.hashCode()
}
