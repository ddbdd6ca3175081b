package com.renvozo.library.talnenix.bean

/**
 * Banner material of one entrance (/v2/entrance/banner_by_biz_code.json). The pages hand it on without reading its fields.
 */
class GetBannerData
