package com.renvozo.picchi.business.save

import com.renvozo.picchi.business.save.viewmodel.SaveFeatureItem

class SaveItemTitleGetter : Function1<SaveFeatureItem, Any?> {
    /**
     * Returns the item id unchanged; no title text is built here.
     */
    override operator fun invoke(item: SaveFeatureItem): Any? {
        return item.id
    }
}
