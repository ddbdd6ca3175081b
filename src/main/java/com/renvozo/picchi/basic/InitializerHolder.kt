/*
 * Mutable holder for an optional AIEngineModelManager, null until a caller assigns one.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.service.AIEngineModelManager

class InitializerHolder {
    var initializer: AIEngineModelManager? = null
}
