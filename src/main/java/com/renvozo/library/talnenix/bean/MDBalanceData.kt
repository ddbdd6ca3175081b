package com.renvozo.library.talnenix.bean

/**
 * Virtual-currency balance of the account (/v1/meidou/account/balance.json). The pages hand it on without reading its fields.
 */
class MDBalanceData
