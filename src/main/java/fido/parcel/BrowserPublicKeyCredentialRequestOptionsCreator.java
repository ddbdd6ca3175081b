/*
 * Rebuilds a BrowserPublicKeyCredentialRequestOptions from a Parcel. It reads header ints until
 * the end offset and fills the nested options (id 2, through
 * PublicKeyCredentialRequestOptions.CREATOR), the Uri (id 3, through Uri.CREATOR) and a byte array
 * (id 4). Missing fields stay null.
 */
package fido.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;

public final class BrowserPublicKeyCredentialRequestOptionsCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        PublicKeyCredentialRequestOptions options = null;
        Uri uri = null;
        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits as the id. For example, 0x00200004 becomes 4 and
            // fills bytes; a repeated id overwrites the earlier value.
            switch ((char) readInt) {
                case 2:
                    options = SafeParcelReader.e(parcel, readInt, PublicKeyCredentialRequestOptions.CREATOR);
                    break;
                case 3:
                    uri = SafeParcelReader.e(parcel, readInt, Uri.CREATOR);
                    break;
                case 4:
                    bytes = SafeParcelReader.c(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new BrowserPublicKeyCredentialRequestOptions(options, uri, bytes);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new BrowserPublicKeyCredentialRequestOptions[i];
    }
}
