package com.renvozo.library.talnenix.bean

/**
 * Banners of an entrance group (/v2/entrance/entrance_banner_list_by_group.json). The pages hand it on without reading its fields.
 */
class BannersData
