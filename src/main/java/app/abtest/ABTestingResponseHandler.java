/*
 * Handles the reply to one A/B code request made for an ABTestingSettings owner. A failure either
 * asks the owner to retry with one fewer remaining attempt, or reports failure. A success reads a
 * binary body made of a 4-byte length, a 2-byte status and an AES payload. It decrypts the payload
 * with the owner's key and the response IV. Then, on the owner's main handler, it parses the JSON
 * into a session, installs that session, dispatches the codes and stores the request time. Every
 * path that does not retry ends in notifyResult, which clears the owner's refreshing flag and
 * passes the current code string to ABTestingManager.callback.
 */
package app.abtest;

import android.content.Context;
import android.text.TextUtils;

import app.abtest3.ResponseCallback;

import com.renvozo.library.analytics.base.crypto.cipher.AesCipher;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.base.utils.AppUtil;

import abutil.AbByteUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class ABTestingResponseHandler implements ResponseCallback {
    public final ABTestingSettings owner;
    public final Context context;
    /**
     * Remaining attempts. onFailure passes retryCount - 1 to retryRefresh while the count is above
     * zero, and reports failure once it reaches zero.
     */
    public final int retryCount;

    public ABTestingResponseHandler(ABTestingSettings settings, int retryCount, Context context) {
        this.owner = settings;
        this.retryCount = retryCount;
        this.context = context;
    }

    @Override // app.abtest3.ResponseCallback
    public final void onFailure(Throwable throwable) {
        BaseLog.e("ABTestingMainAgent", throwable.toString());
        int retries = this.retryCount;
        if (retries > 0) {
            // The log line runs after the retry call and shows the count before the decrement; for
            // example, 3 is logged when retryRefresh receives 2.
            this.owner.retryRefresh(this.context, retries - 1);
            BaseLog.d("ABTestingMainAgent", "handleException: retry : " + retries);
            return;
        }
        notifyResult(false);
        BaseLog.d("ABTestingMainAgent", "handleException: retry failed");
    }

    /**
     * Clears the owner's refreshing flag before reading the codes, and reads them with both flags
     * false and type -1. The callback is read from the static field on each call, so a null
     * callback is simply skipped.
     */
    public final void notifyResult(boolean success) {
        Boolean bool = Boolean.FALSE;
        ABTestingSettings settings = this.owner;
        settings.refreshing = bool;
        String abCodesString = settings.getABCodesString(this.context, false, false, -1);
        ABTestingCallback callback = ABTestingManager.callback;
        if (callback != null) {
            callback.onResult(abCodesString, success);
        }
    }

    @Override // app.abtest3.ResponseCallback
    public final void onSuccess(final ResponseCallback.Response response) {
        String message;
        String hexDump;
        int code = response.statusCode;
        // Any HTTP status other than 200 reports failure at once, without reading the body or
        // posting to the main handler.
        if (code != 200) {
            notifyResult(false);
            BaseLog.e("ABTestingMainAgent", "httpResponse.code()=" + code);
            return;
        }
        ABTestingSettings settings = this.owner;
        boolean debugEnabled = settings.debugEnabled;
        String aesKey = settings.aesKey;
        byte[] body = response.body;
        byte[] aesIv = response.aesIv;
        String abCodes = null;
        // Fewer than six bytes cannot hold the header. abCodes then stays null, and the posted
        // task skips parsing but still calls notifyResult(true).
        if (body == null || body.length < 6) {
            BaseLog.e("ABTestingResponse", "ABTesting response is illegal");
        } else {
            // Header: 4 bytes package length, 2 bytes status code.
            int packageLen = AbByteUtil.bytesToInt(new byte[]{body[0], body[1], body[2], body[3]});
            int statusCode = AbByteUtil.bytesToInt(new byte[]{body[4], body[5]});
            // In debug mode every byte is logged as two hex digits with a 0x prefix; for example,
            // byte -1 becomes "0xff " and byte 5 becomes "0x05 ".
            if (debugEnabled) {
                if (body.length <= 0) {
                    hexDump = null;
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (byte value : body) {
                        String hexString = Integer.toHexString(value & 255);
                        builder.append("0x");
                        if (hexString.length() < 2) {
                            builder.append(0);
                        }
                        builder.append(hexString);
                        builder.append(" ");
                    }
                    hexDump = builder.toString();
                }
                BaseLog.d("ABTestingResponse", hexDump);
                BaseLog.d("ABTestingResponse", "packageLen=" + packageLen + ", statusCode=" + statusCode);
            }
            // Only status 1 reads a payload. Any other status is logged with its message and
            // leaves abCodes null.
            if (statusCode == 1) {
                int dataLen = packageLen - 6;
                // The declared length must equal the whole body, header included. For example, a
                // 38-byte body needs packageLen 38 and yields a 32-byte payload copied from offset
                // 6.
                if (packageLen != body.length) {
                    BaseLog.d("ABTestingResponse", "ABTesting data is null");
                } else {
                    byte[] data = new byte[dataLen];
                    System.arraycopy(body, 6, data, 0, dataLen);
                    try {
                        // A failure to decrypt is only logged, which leaves abCodes null.
                        abCodes = new String(AesCipher.INSTANCE.decryptVersionF(AbByteUtil.stringToBytes(aesKey), data, aesIv), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        BaseLog.e("ABTestingResponse", exception.toString());
                    }
                }
            } else {
                // Known error statuses map to fixed messages for the log; any other status logs an
                // empty message.
                switch (statusCode) {
                    case 100:
                        message = "服务器内部错误";
                        break;
                    case 200:
                        message = "协议解析错误";
                        break;
                    case 201:
                        message = "上报协议版本号不正常";
                        break;
                    case 202:
                        message = "上报AES秘钥版本号错误";
                        break;
                    case 203:
                        message = "上报数据body解析失败";
                        break;
                    default:
                        message = "";
                        break;
                }
                BaseLog.e("ABTestingResponse", "status error:" + statusCode + " message:" + message);
            }
        }
        final String result = abCodes;
        // Session replacement and dispatch run on the owner's main handler. The decoded string is
        // captured in a final local so the task can read it.
        settings.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // A null or empty result skips all session work, but notifyResult(true) still runs
                // at the end.
                if (!TextUtils.isEmpty(result)) {
                    BaseLog.d("ABTestingMainAgent", "server response ab_codes: " + result);
                    ABTestingResponseHandler handler = ABTestingResponseHandler.this;
                    ABTestingSettings target = handler.owner;
                    Context context = handler.context;
                    String codes = result;
                    boolean gidFound = response.gidFound;
                    if (context == null) {
                        BaseLog.e("ABTestingMainAgent", "setABTestingCodes context == null");
                    } else {
                        // Reuses the owner's current session, so existing entries with matching
                        // ids keep their counters. If there is none, a new session is tagged with
                        // the app's version name.
                        ABTestingSession session = target.getSession();
                        if (session == null) {
                            session = new ABTestingSession(AppUtil.getVersionName(context));
                        }
                        try {
                            JSONObject object = new JSONObject(codes);
                            // When the response reports gidFound, the session is disabled under
                            // its own lock before the new codes are parsed into it.
                            if (gidFound) {
                                synchronized (session) {
                                    session.enabled = false;
                                }
                            }
                            session.parseAbCodes(object, System.currentTimeMillis());
                        } catch (Throwable throwable) {
                            BaseLog.e("ABTestingMainAgent", throwable.toString());
                        }
                        // The owner's session field is swapped under the class-wide sessionLock,
                        // not under the session's own monitor.
                        synchronized (ABTestingSettings.sessionLock) {
                            target.session = session;
                        }
                        // The array is read after installation, so it reflects the codes just
                        // parsed if parseAbCodes marked the session dirty.
                        String[] codeArray = session.getCodeArray();
                        target.mainHandler.post(target.codesChangedTask);
                        ABTestingSettings.dispatchCodes(context, codeArray);
                        // The request time is stored only on this path, that is, only when a
                        // non-empty code string was received.
                        context.getApplicationContext().getSharedPreferences("sp_ab_testing", 4).edit()
                                .putLong("last_request_time", System.currentTimeMillis()).apply();
                    }
                }
                ABTestingResponseHandler.this.notifyResult(true);
            }
        });
    }
}
