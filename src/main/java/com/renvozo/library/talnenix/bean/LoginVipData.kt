package com.renvozo.library.talnenix.bean

/**
 * Store purchases found on the device when the account signs in (/v2/user/login_vip_check.json).
 */
class LoginVipData
