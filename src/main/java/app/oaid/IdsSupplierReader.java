/*
 * Reads an OAID through a binder by wrapping it as an IdsSupplier proxy. A null proxy throws with
 * the message "IdsSupplier is null".
 */
package app.oaid;

import android.os.IBinder;
import android.os.RemoteException;

import com.bradalin.oarp.android.creator.IdsSupplier;

public final class IdsSupplierReader  implements GuideOverlay.OaidBinderListener {

    @Override
    public String readOaid(IBinder binder) throws RemoteException {
        IdsSupplier aInterface = IdsSupplier.Stub.asInterface(binder);
        if (aInterface == null) {
            throw new com.bradalin.base.n("IdsSupplier is null");
        } else {
        return aInterface.getOAID();}
    }
    /**
     * Adds seed to the float's hash and multiplies by coefficient, with int overflow wrapping. For
     * example, 0.0f (hash 0), seed 3 and coefficient 31 give 93.
     */
    public static int combineHash(float state, int seed, int coefficient) {
        return (Float.hashCode(state) + seed) * coefficient;
    }
}
