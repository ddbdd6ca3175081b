package com.renvozo.library.account.quicklogin

/**
 * Token of a carrier one-tap login; toMap gives the parameters that the login or bind request
 * carries.
 */
abstract class BaseToken(val accessCode: String) {
    abstract fun toMap(): Map<String, String>
}
