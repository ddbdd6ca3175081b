package com.renvozo.library.talnenix.bean

/**
 * Virtual-currency recharge records (/v1/meidou/account/recharge/log.json). The pages hand it on without reading its fields.
 */
class MDReChargeData
