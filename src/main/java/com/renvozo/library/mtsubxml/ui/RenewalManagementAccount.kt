/*
 * Immutable value pairing a numeric account type with an id, compared by both fields.
 */
package com.renvozo.library.mtsubxml.ui

data class RenewalManagementAccount(val type: Int, val id: String)
