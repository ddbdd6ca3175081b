/*
 * Calls the callback once with "picture_asset", just as PictureAssetNameEmitter does.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class PictureAssetQueryEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(args: Function1<String, Unit>) {
        args("picture_asset")
    }
}
