package com.renvozo.library.account.statistics.from

/**
 * Marks a value that tells the "is this phone registered" check where it is asked from (the
 * bind-phone page's mode: 2 bind, 7 unbind, 8 verify or change the bound phone).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class CheckPhoneRegisterFrom
