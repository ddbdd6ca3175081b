package com.renvozo.library.talnenix.bean

/**
 * Balance of the signed-in account in the virtual currencies (/v1/virtual/account/balance/query_detail.json).
 */
class AccountBalanceData
