package com.renvozo.library.talnenix.bean

/**
 * Virtual-currency spending records (/v1/meidou/account/consume/log.json). The pages hand it on without reading its fields.
 */
class MDConsumeData
