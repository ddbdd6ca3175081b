/*
 * Rebuilds an AuthenticatorAttestationResponse from a Parcel. It reads header ints while the
 * parcel position is below the end offset returned by SafeParcelReader.v, keeps three byte arrays
 * and a string array by field id, and passes every other id to u. Fields absent from the parcel
 * reach the constructor as null.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;

public final class AuthenticatorAttestationResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        byte[] firstBytes = null;
        byte[] secondBytes = null;
        byte[] thirdBytes = null;
        String[] strings = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id. For example, 0x00100003 becomes
            // 3 and fills secondBytes. A repeated id overwrites the earlier value.
            switch ((char) readInt) {
                case 2:
                    firstBytes = SafeParcelReader.c(parcel, readInt);
                    break;
                case 3:
                    secondBytes = SafeParcelReader.c(parcel, readInt);
                    break;
                case 4:
                    thirdBytes = SafeParcelReader.c(parcel, readInt);
                    break;
                case 5:
                    strings = SafeParcelReader.g(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new AuthenticatorAttestationResponse(firstBytes, secondBytes, thirdBytes, strings);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The array length comes from the Parcelable framework; a negative length throws
        // NegativeArraySizeException.
        return new AuthenticatorAttestationResponse[i];
    }
}
