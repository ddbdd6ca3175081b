package com.renvozo.picchi.basic

class ResourceHolder {
    /**
     * Null until assigned; readers must handle the null case.
     */
    var layerParam: CompletionListener2? = null
}
