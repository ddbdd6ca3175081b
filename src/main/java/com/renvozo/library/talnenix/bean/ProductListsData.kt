package com.renvozo.library.talnenix.bean

/**
 * Products of an entrance grouped by tab.
 */
class ProductListsData
