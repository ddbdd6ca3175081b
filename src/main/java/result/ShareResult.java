package result;

import android.content.Context;

/**
 * Status of one share or sign-in request of the share SDK: a code (0 success, -1001 started and
 * waiting for the user, -1008 cancelled, other negatives failures) and its message.
 */
public final class ShareResult {

    public final int code;
    public final String message;

    public ShareResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The result for a code, with the message that tells what the code means. */
    public static ShareResult create(Context context, int code) {
        return new ShareResult(code, messageOf(code));
    }

    public static ShareResult fromCode(Context context, int code) {
        return create(context, code);
    }

    public static ShareResult ofError(Context context, int code) {
        return create(context, code);
    }

    static String messageOf(int code) {
        switch (code) {
            case 0:
            case -1012:
                return "success";
            case -1001:
                return "start";
            case -1002:
                return "invalid parameters";
            case -1003:
                return "platform context error";
            case -1004:
                return "app not installed";
            case -1008:
                return "cancelled";
            case -1030:
                return "unsupported";
            default:
                return "failed";
        }
    }
}
