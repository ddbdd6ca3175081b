package com.renvozo.mtimagekit.filters.specialFilters.complexFilter;

/**
 * MTIKComplexFilterType：取值序号与底层一致
 */
public enum MTIKComplexFilterType {
    MTIKComplexFilterTypeStroke,
    MTIKComplexFilterTypeShadow
}
