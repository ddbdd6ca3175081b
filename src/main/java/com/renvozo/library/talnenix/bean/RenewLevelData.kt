package com.renvozo.library.talnenix.bean

/**
 * Renewal level of a store order (/v2/sub/google/renew/level.json). The pages hand it on without reading its fields.
 */
class RenewLevelData
