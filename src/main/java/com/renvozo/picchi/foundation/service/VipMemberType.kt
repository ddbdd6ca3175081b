/*
 * Three membership levels, from non-member through standard to premium.
 */
package com.renvozo.picchi.foundation.service

enum class VipMemberType {
    NON_MEMBER,
    STANDARD_MEMBER,
    PREMIUM_MEMBER,
}
