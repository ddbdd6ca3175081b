/*
 * Rebuilds an AuthenticatorSelectionCriteria from a Parcel by reading header ints until the end
 * offset. It keeps three strings and an optional Boolean by field id and sends unknown ids to u.
 */
package fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;

public final class AuthenticatorSelectionCriteriaCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        String text = null;
        Boolean flag = null;
        String secondText = null;
        String thirdText = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    text = SafeParcelReader.f(parcel, readInt);
                    break;
                case 3:
                    // A zero result from t leaves flag null, so a missing value stays distinct
                    // from false. A non-zero result leads to one int being read, and any non-zero
                    // int gives TRUE.
                    int size = SafeParcelReader.t(parcel, readInt);
                    if (size != 0) {
                        SafeParcelReader.w(parcel, size, 4);
                        flag = Boolean.valueOf(parcel.readInt() != 0);
                        break;
                    } else {
                        flag = null;
                        break;
                    }
                case 4:
                    secondText = SafeParcelReader.f(parcel, readInt);
                    break;
                case 5:
                    thirdText = SafeParcelReader.f(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        // The constructor order differs from the id order: flag (id 3) comes first, then the
        // strings with ids 2, 4 and 5.
        return new AuthenticatorSelectionCriteria(flag, text, secondText, thirdText);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AuthenticatorSelectionCriteria[i];
    }
}
