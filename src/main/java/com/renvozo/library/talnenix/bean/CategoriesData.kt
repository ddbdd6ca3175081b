package com.renvozo.library.talnenix.bean

/**
 * Product categories of an entrance group (/v2/entrance/entrance_category_list_by_group.json).
 */
class CategoriesData
