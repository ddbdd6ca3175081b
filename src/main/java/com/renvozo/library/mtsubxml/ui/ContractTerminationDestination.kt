/*
 * Lists the two pages a contract termination can send the user to.
 */
package com.renvozo.library.mtsubxml.ui

/**
 * 合约业务解约跳转目标页面。
 */
internal enum class ContractTerminationDestination {
    SERVER,
    GOOGLE_PLAY
}
