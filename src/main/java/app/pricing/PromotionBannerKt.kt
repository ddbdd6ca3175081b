package app.pricing

import com.renvozo.library.talnenix.bean.ProductListData

/**
 * 归一化 promotion banner 字段，并递归处理组合商品。
 *
 * platform 为 3 且 custom_promotion_desc 非空：用 custom_promotion_desc 覆盖 promotion_banner。
 * 否则：promotion_banner 为空时用 promote_desc 填充并清空 promote_desc。
 */
fun applyPromotionBanner(data: ProductListData.ListData) {
    // With platform 3, a non-blank custom description replaces even an existing banner. Otherwise
    // promote_desc is moved into an empty banner, not copied.
    if (data.platform == 3 && data.custom_promotion_desc.isNotBlank()) {
        data.promotion_banner = data.custom_promotion_desc
    } else if (data.promotion_banner.isBlank() && data.promote_desc.isNotBlank()) {
        data.promotion_banner = data.promote_desc
        data.promote_desc = ""
    }
    // Recursion follows nested combination products until one is null.
    data.combination_product?.let { applyPromotionBanner(it) }
}
