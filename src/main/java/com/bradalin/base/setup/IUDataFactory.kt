package com.bradalin.base.setup

import config.udata.UData

/** Builds the analytics SDK's host and storage configuration. */
interface IUDataFactory {
    fun create(): UData
}
