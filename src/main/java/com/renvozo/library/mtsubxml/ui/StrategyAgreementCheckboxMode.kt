/*
 * Lists three modes for the strategy agreement checkbox, carrying no data.
 */
package com.renvozo.library.mtsubxml.ui

enum class StrategyAgreementCheckboxMode {
    REQUIRED,
    OPTIONAL,
    HIDDEN,
}
