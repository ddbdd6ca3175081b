/*
 * Three filter types, Gid, Uid and UidAndGid; no behaviour is attached here.
 */
package com.renvozo.library.mtaigc

enum class MtAigcListFilterType {
    Gid, Uid, UidAndGid
}
