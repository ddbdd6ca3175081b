/*
 * Turns the bound Coolpad DeviceIdService binder into an IDeviceIdManager and asks it for the OAID
 * of the calling app's package. A null interface throws through n, and RemoteException from the
 * call passes to the caller.
 */
package app.oaid

import android.os.IBinder
import android.os.RemoteException
import com.bradalin.base.n
import com.bradalin.oarp.coolpad.deviceidsupport.IDeviceIdManager

class OaidBinderReader(val outer: CoolpadOaidProvider) : OaidServiceBinder.OaidBinderListener {
    @Throws(RemoteException::class)
    override fun fetchOaid(binder: IBinder): String {
        val manager = IDeviceIdManager.Stub.asInterface(binder) ?: throw n("IDeviceIdManager is null")
        return manager.getOAID(this.outer.context.packageName)
    }
}
