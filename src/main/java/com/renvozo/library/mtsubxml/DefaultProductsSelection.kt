package com.renvozo.library.mtsubxml

import java.io.Serializable

/**
 * The product to select first on the tab of one entrance.
 */
data class DefaultProductsSelection(
    var entranceBizCode: String = "",
    var selectProductId: String = ""
) : Serializable
