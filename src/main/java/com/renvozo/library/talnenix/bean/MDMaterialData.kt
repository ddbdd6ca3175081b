package com.renvozo.library.talnenix.bean

/**
 * Prices of materials bought with virtual currency (/v1/meidou/material/price.json). The pages hand it on without reading its fields.
 */
class MDMaterialData
