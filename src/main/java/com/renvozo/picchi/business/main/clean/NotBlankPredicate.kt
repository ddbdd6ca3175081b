/*
 * Predicate that is true when a string has any non-whitespace character.
 */
package com.renvozo.picchi.business.main.clean

internal val NotBlankPredicate = { s: String ->
    s.isNotBlank()
}
