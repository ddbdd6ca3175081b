/*
 * Rebuilds a zzz from a Parcel holding a single boolean at field id 1.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzz;

public final class BooleanExtensionCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Any id other than 1 goes to u; if id 1 never appears, flag stays false.
            if (((char) readInt) != 1) {
                SafeParcelReader.u(parcel, readInt);
            } else {
                flag = SafeParcelReader.l(parcel, readInt);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zzz(flag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzz[i];
    }
}
