package com.renvozo.library.talnenix.bean

/**
 * Entrances of an app. The pages hand it on without reading its fields.
 */
class EntranceListData
