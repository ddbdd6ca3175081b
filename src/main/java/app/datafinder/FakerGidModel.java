/*
 * Reports the gid last stored in FakerGidProvider.gid, with status 1 when it is non-empty and 0
 * when it is null or empty.
 */
package app.datafinder;

import android.text.TextUtils;

import com.renvozo.library.analytics.base.contract.Gid;

/**
 * 基于广播收到的gid的模型，gid非空时状态为1
 */
public final class FakerGidModel implements Gid.GidModel {

    @Override
    public String getId() {
        return FakerGidProvider.gid;
    }

    @Override
    public int getStatus() {
        return TextUtils.isEmpty(FakerGidProvider.gid) ? 0 : 1;
    }
}
