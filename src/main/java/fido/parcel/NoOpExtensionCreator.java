/*
 * Walks a Parcel's fields up to the end offset and always returns a new zzu built with no
 * arguments.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzu;

public final class NoOpExtensionCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Id 1 is passed to l and its result dropped; other ids go to u. No parcel value
            // reaches the constructor.
            if (((char) readInt) != 1) {
                SafeParcelReader.u(parcel, readInt);
            } else {
                SafeParcelReader.l(parcel, readInt);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zzu();
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzu[i];
    }
}
