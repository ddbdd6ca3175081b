/*
 * Holds an asset audit outcome: the isNotSafe flag, a business code and a nullable message.
 */
package com.renvozo.picchi.businessv2.main.project

data class AssetAuditResult(
    val isNotSafe: Boolean,
    val businessCode: Int,
    val errorMsg: String?
)
