package sharing;

import android.os.Bundle;

import com.bytedance.sdk.open.tiktok.base.f_2;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): a share request to the TikTok app. */
public class ShareRequest {
    public f_2 mediaContent;
    public Object callerLocalEntry;
    public Object extras;
    public Format shareFormat = Format.DEFAULT;

    public void writeToBundle(Bundle bundle) {
        bundle.putInt("_bytedance_params_type", 3);
    }

    public enum Format {
        DEFAULT(0);

        private final int value;

        Format(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
