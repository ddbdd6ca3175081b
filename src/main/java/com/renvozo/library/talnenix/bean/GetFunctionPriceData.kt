package com.renvozo.library.talnenix.bean

/**
 * Price of a paid function (/v2/function/price/get). The pages hand it on without reading its fields.
 */
class GetFunctionPriceData
