/*
 * Bundles per-upload options: a user agent, free-form extra data, request params and headers, and
 * a completion callback. Only userAgent and extraData cross a Parcel. In a copy read back through
 * CREATOR, debug, params, headers and listener start at their defaults.
 */
package com.renvozo.puff;

import android.os.Parcel;
import android.os.Parcelable;



import java.util.HashMap;

public class PuffOption implements Parcelable {

    public boolean debug = false;
    public String userAgent;

    public final HashMap<String, Object> extraData = new HashMap<>();
    public final HashMap<String, Object> params = new HashMap<>();
    public final HashMap<String, String> headers = new HashMap<>();

    public Callback listener;

    public interface Callback {
        void onComplete();
    }

    public PuffOption() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PuffOption{" +
                "userAgent='" + userAgent + '\'' +
                ", extraData=" + extraData +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userAgent);
        // writeSerializable serializes the whole map, so every value put in extraData must itself
        // be Serializable, or writing the parcel fails.
        dest.writeSerializable(this.extraData);
    }

    public PuffOption(Parcel in) {
        this.userAgent = in.readString();
        HashMap map = (HashMap) in.readSerializable();
        // A null map read back leaves extraData empty instead of failing.
        if (map == null) {
            return;
        }
        this.extraData.putAll(map);
    }

    public static final Parcelable.Creator<PuffOption> CREATOR = new Parcelable.Creator<PuffOption>() {
        @Override
        public PuffOption createFromParcel(Parcel source) {
            return new PuffOption(source);
        }

        @Override
        public PuffOption[] newArray(int size) {
            return new PuffOption[size];
        }
    };
}
