package com.renvozo.library.account.util.login

import java.io.Serializable

/**
 * What the help centre asks the login-method page to look up: type 0 queries the login methods
 * of an account, type 1 its bound methods.
 */
class QuerySession(val type: Int) : Serializable
