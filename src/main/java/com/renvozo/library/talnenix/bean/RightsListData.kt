package com.renvozo.library.talnenix.bean

/**
 * Rights list of an account. The pages hand it on without reading its fields.
 */
class RightsListData
