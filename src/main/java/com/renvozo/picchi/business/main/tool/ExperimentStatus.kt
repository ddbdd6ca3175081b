/*
 * Three experiment states, each paired with its lowercase string value.
 */
package com.renvozo.picchi.business.main.tool

enum class ExperimentStatus(val value: String) {
    EXPERIMENT("experiment"),
    OLD("old"),
    NEW("new");

    companion object
}
