package com.renvozo.picchi.basic

class ResourceHolder {
    /**
     * The LayerFlow driver; must be set (by Picchi.Configurator) before a render is submitted.
     */
    lateinit var driver: LayerFlowDriver
}
