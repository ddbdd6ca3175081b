/*
 * Casts the input to SceneItem and returns its scene_biz_code.
 */
package com.renvozo.library.mtsubxml.ui

class SceneBizCodeMapper : (Any?) -> String? {
    override fun invoke(p1: Any?): String? = p1.let { it as SceneItem; it.sceneInfo.scene_biz_code }
}
