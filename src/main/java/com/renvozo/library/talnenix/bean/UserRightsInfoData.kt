package com.renvozo.library.talnenix.bean

/**
 * Rights of one commodity (/v2/user/rights_info.json).
 */
class UserRightsInfoData
