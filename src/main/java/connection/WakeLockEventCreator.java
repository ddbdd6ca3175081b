/*
 * Rebuilds a WakeLockEvent from a Parcel in the SafeParcelable layout. Each field starts with an
 * int header, and the loop reads fields in any order until the object's end position. Ids it does
 * not know are skipped. Fields missing from the parcel keep their zero, false or null defaults,
 * and all values then go to the WakeLockEvent constructor.
 */
package connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        float beginPowerPercentage = 0.0f;
        // Reads the object header and returns the position where this object's data ends; the loop
        // below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> callingPackages = null;
        String wakeLockName = null;
        String codePackage = null;
        String secondaryWakeLockName = null;
        String eventKey = null;
        String hostPackage = null;
        long timeMillis = 0;
        long elapsedRealtime = 0;
        long timeout = 0;
        int versionCode = 0;
        int eventType = 0;
        int wakeLockType = 0;
        int deviceState = 0;
        boolean acquiredWithTimeout = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps only the low 16 bits, which is the field id. The full header
            // is still passed to each reader, which uses it to read that field's data.
            switch ((char) header) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    wakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    wakeLockType = SafeParcelReader.readInt(parcel, header);
                    break;
                // Char literals are only ids here: '\b' is 8, '\n' 10, '\f' 12 and '\r' 13.
                case '\b':
                    elapsedRealtime = SafeParcelReader.readLong(parcel, header);
                    break;
                case '\n':
                    secondaryWakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    eventType = SafeParcelReader.readInt(parcel, header);
                    break;
                case '\f':
                    eventKey = SafeParcelReader.createString(parcel, header);
                    break;
                case '\r':
                    hostPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    deviceState = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    beginPowerPercentage = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 16:
                    timeout = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    codePackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 18:
                    acquiredWithTimeout = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Id 6 is matched out of numeric order; switch case order does not affect
                // matching.
                case 6:
                    callingPackages = SafeParcelReader.createStringList(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their stored length, so a parcel with extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end, so a field length that overruns the object
        // is reported rather than misaligning later reads.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor's argument order differs from the id order, e.g. eventType (id 11) comes
        // third.
        return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, eventKey, elapsedRealtime, deviceState, secondaryWakeLockName, hostPackage, beginPowerPercentage, timeout, codePackage, acquiredWithTimeout);
    }

    @Override
    public final Object[] newArray(int i) {
        // Parcelable.Creator needs this to build typed arrays; the elements start as null.
        return new WakeLockEvent[i];
    }
}
