/*
 * A privacy controller that tells the GDT SDK it may not use phone state.
 */
package ads

import com.qq.gdt.action.PrivateController

class GdtPrivateController : PrivateController() {
    override fun isCanUsePhoneState(): Boolean {
        return false
    }
}
