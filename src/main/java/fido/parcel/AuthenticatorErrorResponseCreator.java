/*
 * Rebuilds an AuthenticatorErrorResponse from a Parcel by looping over header ints until the end
 * offset. Ids 2 and 4 fill the two ints, id 3 fills the text, and any other id goes to u.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;

public final class AuthenticatorErrorResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        int first = 0;
        String text = null;
        int second = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits as the id. Missing ints stay 0 and a missing
            // text stays null; the constructor takes them in id order 2, 3, 4.
            switch ((char) readInt) {
                case 2:
                    first = SafeParcelReader.p(parcel, readInt);
                    break;
                case 3:
                    text = SafeParcelReader.f(parcel, readInt);
                    break;
                case 4:
                    second = SafeParcelReader.p(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new AuthenticatorErrorResponse(first, text, second);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AuthenticatorErrorResponse[i];
    }
}
