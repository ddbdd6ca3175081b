package com.renvozo.library.talnenix.bean

/**
 * Result of a shopping-cart settlement paid with the own account's virtual currency (/v1/virtual/currency/shopping_cart/settlement.json).
 */
class VirtualCurrencySettlementData
