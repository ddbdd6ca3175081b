/*
 * Holds one mutable on/off flag, which starts out false.
 */
package com.renvozo.picchi.business.solratro.viewmodel

class BooleanFlagState {
    var enabled: Boolean = false
}
