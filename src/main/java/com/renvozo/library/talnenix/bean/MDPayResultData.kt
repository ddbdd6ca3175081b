package com.renvozo.library.talnenix.bean

/**
 * Result of a shopping-cart settlement paid with virtual currency (/v1/meidou/shopping_cart/settlement.json). The pages hand it on without reading its fields.
 */
class MDPayResultData
