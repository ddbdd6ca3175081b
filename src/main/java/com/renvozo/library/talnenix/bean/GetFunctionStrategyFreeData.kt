package com.renvozo.library.talnenix.bean

/**
 * Free uses left of a paid function. The pages hand it on without reading its fields.
 */
class GetFunctionStrategyFreeData
