/*
 * Builds a WakeLockEvent from a Parcel in SafeParcelable form. Each field starts with a header int
 * whose low 16 bits hold the field id. The reader dispatches on that id until it reaches the end
 * offset from the object header. Fields that are absent keep the defaults set before the loop: 0,
 * false or null.
 */
package compat.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the absolute position where this object's data ends; the loop must stop exactly
        // there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intField1 = 0;
        int intField11 = 0;
        int intField5 = 0;
        int intField14 = 0;
        boolean booleanField18 = false;
        String stringField4 = null;
        ArrayList<String> stringListField6 = null;
        String stringField12 = null;
        String stringField10 = null;
        String stringField13 = null;
        String stringField17 = null;
        long longField2 = 0L;
        long longField8 = 0L;
        long longField16 = 0L;
        float floatField15 = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps only the low 16 bits, the field id; the upper bits carry the
            // field size. For example, a header of 0x0004000B gives id 11.
            switch ((char) header) {
                case 1:
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    longField2 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    intField5 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    stringListField6 = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 8:
                    longField8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    stringField10 = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    intField11 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    stringField12 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    stringField13 = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    intField14 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    floatField15 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 16:
                    longField16 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    stringField17 = SafeParcelReader.createString(parcel, header);
                    break;
                case 18:
                    booleanField18 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Any id not listed here, including 3, 7 and 9, is skipped by its encoded size, so
                // data written by a newer version with extra fields still reads.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the loop ended past the expected end, which catches a corrupt length.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order is not field-id order: the int for field 11 is the third argument and the
        // string for field 4 is the fourth, so keep this list aligned with the WakeLockEvent
        // constructor.
        WakeLockEvent wakeLockEvent = new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, stringListField6, stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16, stringField17, booleanField18);
        return wakeLockEvent;
    }

    @Override
    public final Object[] newArray(int i) {
        return new WakeLockEvent[i];
    }
}
