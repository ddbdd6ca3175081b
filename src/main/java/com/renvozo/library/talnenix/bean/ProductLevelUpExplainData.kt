package com.renvozo.library.talnenix.bean

/**
 * Explanation shown when a product is upgraded (/v2/product/level/up/explain.json). The pages hand it on without reading its fields.
 */
class ProductLevelUpExplainData
