package com.renvozo.library.talnenix.bean

/**
 * Pop-ups of an entrance (/v2/entrance/pop_ups.json). The pages hand it on without reading its fields.
 */
class EntrancePopUpsData
