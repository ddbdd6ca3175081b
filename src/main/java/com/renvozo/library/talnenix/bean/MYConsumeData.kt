package com.renvozo.library.talnenix.bean

/**
 * Spending records of the own account's virtual currency (/v1/virtual/account/record/consume.json). The pages hand it on without reading its fields.
 */
class MYConsumeData
