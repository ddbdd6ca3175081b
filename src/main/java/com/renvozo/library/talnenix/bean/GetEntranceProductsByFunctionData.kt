package com.renvozo.library.talnenix.bean

/**
 * Products that unlock one function (/v2/entrance/products_by_function.json).
 */
class GetEntranceProductsByFunctionData
