/*
 * Rebuilds a zzs from a Parcel whose only field, id 1, is a list of zzq elements.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzq;
import com.google.android.gms.fido.fido2.api.common.zzs;

import java.util.ArrayList;

public final class DescriptorListCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Each element is decoded through zzq.CREATOR. Other ids go to u, and if id 1 is
            // absent a null list is passed to zzs.
            if (((char) readInt) != 1) {
                SafeParcelReader.u(parcel, readInt);
            } else {
                list = SafeParcelReader.j(parcel, readInt, zzq.CREATOR);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zzs(list);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzs[i];
    }
}
