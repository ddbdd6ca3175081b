/*
 * Rebuilds a zzab from a Parcel holding a single long at field id 1.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzab;

public final class LongExtensionCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        long longValue = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Any other id goes to u. If id 1 never appears, zzab is built with 0.
            if (((char) readInt) != 1) {
                SafeParcelReader.u(parcel, readInt);
            } else {
                longValue = SafeParcelReader.r(parcel, readInt);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zzab(longValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzab[i];
    }
}
