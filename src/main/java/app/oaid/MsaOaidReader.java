/*
 * Reads an OAID through a binder as an MsaIdInterface proxy. It throws when the proxy is null or
 * isSupported returns false, so getOAID is reached only on a supported service.
 */
package app.oaid;

import android.os.IBinder;
import android.os.RemoteException;

import com.bradalin.oarp.bun.lib.MsaIdInterface;

public final class MsaOaidReader  implements GuideOverlay.OaidBinderListener {
    @Override
    public final String readOaid(IBinder binder) throws RemoteException {
        MsaIdInterface aInterface = MsaIdInterface.Stub.asInterface(binder);
        if (aInterface == null) {
            throw new com.bradalin.base.n("MsaIdInterface is null");
        } else if (!aInterface.isSupported()) {
            throw new com.bradalin.base.n("MsaIdInterface#isSupported return false");
        } else {
            String oaid = aInterface.getOAID();
            return oaid;
        }
    }
}
