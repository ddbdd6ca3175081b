/*
 * A single function object whose kind selects its behavior: kind 0 passes first, second and the
 * argument to AccountCloudDiskLoginActivity.handleLoginToken, and any other kind binds first and
 * second as strings to the given SqlStatement.
 */
package com.renvozo.library.account.activity.clouddisk

import database.SqlStatement

import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.BaseToken

class CloudDiskLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> AccountCloudDiskLoginActivity.handleLoginToken(first as AccountCloudDiskLoginActivity, second as MobileOperator, p1 as BaseToken)
            else -> {
                val firstString = first as String
                val secondString = second as String
                val statement = p1 as SqlStatement
                // Binds to indices 0 and 1 and returns Unit, not the statement.
                statement.bindString(0, firstString)
                statement.bindString(1, secondString)
                Unit
            }
        }
    }
}
