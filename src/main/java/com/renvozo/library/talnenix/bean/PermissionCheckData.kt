package com.renvozo.library.talnenix.bean

/**
 * Whether the buyer may buy a product (/v2/transaction/permission_check.json). The pages hand it on without reading its fields.
 */
class PermissionCheckData
