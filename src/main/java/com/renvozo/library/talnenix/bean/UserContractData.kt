package com.renvozo.library.talnenix.bean

/**
 * Contracts of an account (/v2/sub/user/contract.json). The pages hand it on without reading its fields.
 */
class UserContractData
