// Stand-in for the GDT SDK's privacy switch (ad SDK, not served): the app overrides it.
package com.qq.gdt.action

open class PrivateController {
    open fun isCanUsePhoneState(): Boolean = true
}
