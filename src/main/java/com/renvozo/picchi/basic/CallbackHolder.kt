/*
 * Holds one optional ResultCallback, null until a listener is assigned.
 */
package com.renvozo.picchi.basic

class CallbackHolder {

    var listener: ResultCallback? =

        null

}
