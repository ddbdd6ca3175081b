package com.renvozo.library.talnenix.bean

/**
 * Marketing module (top banner and the like) of an entrance.
 */
class GetMarketingModule
