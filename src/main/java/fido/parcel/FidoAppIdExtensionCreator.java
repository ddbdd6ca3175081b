/*
 * Rebuilds a FidoAppIdExtension from a Parcel holding one string at field id 2.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension;

public final class FidoAppIdExtensionCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        String text = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Every id except 2, including 1, goes to u. Without id 2 the extension is built with
            // null.
            if (((char) readInt) != 2) {
                SafeParcelReader.u(parcel, readInt);
            } else {
                text = SafeParcelReader.f(parcel, readInt);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new FidoAppIdExtension(text);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FidoAppIdExtension[i];
    }
}
