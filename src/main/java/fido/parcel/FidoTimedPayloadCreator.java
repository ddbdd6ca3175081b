/*
 * Rebuilds a zzq from a Parcel holding a long at id 1 and byte arrays at ids 2, 3 and 4.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.zzq;

public final class FidoTimedPayloadCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        long longValue = 0;
        byte[] firstBytes = null;
        byte[] secondBytes = null;
        byte[] thirdBytes = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits as the id; unknown ids go to u. A missing long
            // stays 0, missing arrays stay null, and values reach the constructor in id order.
            switch ((char) readInt) {
                case 1:
                    longValue = SafeParcelReader.r(parcel, readInt);
                    break;
                case 2:
                    firstBytes = SafeParcelReader.c(parcel, readInt);
                    break;
                case 3:
                    secondBytes = SafeParcelReader.c(parcel, readInt);
                    break;
                case 4:
                    thirdBytes = SafeParcelReader.c(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zzq(longValue, firstBytes, secondBytes, thirdBytes);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzq[i];
    }
}
