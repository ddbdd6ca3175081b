/*
 * Describes a permission with its display title and description; instances compare equal by
 * permission alone.
 */
package com.renvozo.library.account.fragment

data class AccountPermissionBean @JvmOverloads constructor(
    val permission: String,
    val title: String,
    val desc: String,
    val aborted: Boolean = false
) {
    /**
     * Beans with the same permission but different title, desc or aborted are equal and share a
     * hash code, so sets keep one per permission.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is AccountPermissionBean) return false
        if (permission != obj.permission) return false
        return true
    }

    override fun hashCode(): Int {
        return permission.hashCode()
    }

    override fun toString(): String {
        return "AccountPermissionBean(permission=$permission, title=$title, desc=$desc, aborted=$aborted)"
    }
}
