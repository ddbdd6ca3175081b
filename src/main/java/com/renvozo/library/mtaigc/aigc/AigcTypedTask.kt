/*
 * Base for task handlers that are typed by a result parameter.
 */
package com.renvozo.library.mtaigc.aigc

abstract class AigcTypedTask<T> : AigcTaskHandler()
