package com.renvozo.library.talnenix.bean

/**
 * Valid auto-renew contracts of an account in one vip group (/v2/contract/sub/valid_contract_by_group.json).
 */
class GetValidContractData
