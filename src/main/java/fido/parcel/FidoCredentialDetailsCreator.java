/*
 * Rebuilds a FidoCredentialDetails from a Parcel. It reads header ints until the end offset and
 * fills two strings, two byte arrays, three booleans, a long and an Account by field ids 1 to 9;
 * other ids go to u. Missing fields keep null, false or 0.
 */
package fido.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.FidoCredentialDetails;

public final class FidoCredentialDetailsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        long longValue = 0;
        Account account = null;
        byte[] firstBytes = null;
        byte[] secondBytes = null;
        String firstText = null;
        String secondText = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits as the id, so 0x00040007 becomes 7 and fills
            // longValue.
            switch ((char) readInt) {
                case 1:
                    firstText = SafeParcelReader.f(parcel, readInt);
                    break;
                case 2:
                    secondText = SafeParcelReader.f(parcel, readInt);
                    break;
                case 3:
                    firstBytes = SafeParcelReader.c(parcel, readInt);
                    break;
                case 4:
                    secondBytes = SafeParcelReader.c(parcel, readInt);
                    break;
                case 5:
                    firstFlag = SafeParcelReader.l(parcel, readInt);
                    break;
                case 6:
                    secondFlag = SafeParcelReader.l(parcel, readInt);
                    break;
                case 7:
                    longValue = SafeParcelReader.r(parcel, readInt);
                    break;
                // '\b' and '\t' are the char forms of ids 8 and 9.
                case '\b':
                    account = SafeParcelReader.e(parcel, readInt, Account.CREATOR);
                    break;
                case '\t':
                    thirdFlag = SafeParcelReader.l(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        // Constructor order differs from id order: the long (id 7) and the Account (id 8) come
        // after the flags with ids 5 and 6, and the flag with id 9 comes last.
        return new FidoCredentialDetails(firstText, secondText, firstBytes, secondBytes, firstFlag, secondFlag, longValue, account, thirdFlag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FidoCredentialDetails[i];
    }
}
