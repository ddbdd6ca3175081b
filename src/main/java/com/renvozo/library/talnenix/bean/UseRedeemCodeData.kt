package com.renvozo.library.talnenix.bean

/**
 * Result of using a redeem code (/v2/promote/use_redeem_code.json).
 */
class UseRedeemCodeData
