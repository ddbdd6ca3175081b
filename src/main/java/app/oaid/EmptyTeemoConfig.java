/*
 * Abstract base whose every query answers false, zero or null and whose two hooks do nothing. A
 * subclass can override only the values it cares about and inherit inert answers for the rest.
 */
package app.oaid;

import android.content.Context;

import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.base.content.TeemoConfig;
import com.renvozo.library.analytics.base.contract.Gid;
import com.renvozo.library.analytics.base.contract.Mdid;
import com.renvozo.library.analytics.base.storage.StorageManager;

/**
 * 提供 {@link TeemoConfig} 接口的空实现。
 */
public abstract class EmptyTeemoConfig implements TeemoConfig {
    @Override
    public boolean isTestEnvironment() {
        return false;
    }

    @Override
    public boolean isInGDPR() {
        return false;
    }

    @Override
    public boolean isInMainProcess() {
        return false;
    }

    @Override
    public void startInitialization() {

    }

    /**
     * Null, as are the password, app key, upload URL, SDK name and version name, unless a subclass
     * overrides them.
     */
    @Override
    public String getRsaKey() {
        return null;
    }

    @Override
    public String getAppPassword() {
        return null;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getUploadDataUrl() {
        return null;
    }

    @Override
    public int getSDKVersionCode() {
        return 0;
    }

    @Override
    public String getSDKVersionName() {
        return null;
    }

    @Override
    public String getSDKName() {
        return null;
    }

    /**
     * The encryption version, SDK version code and schema version all report 0 here.
     */
    @Override
    public short getEncryptVersion() {
        return 0;
    }

    /**
     * The storage manager, GID provider and both change callbacks default to null, so callers
     * receive no provider or listener.
     */
    @Override
    public StorageManager getStorageManager() {
        return null;
    }

    @Override
    public Gid.GidProvider getGidProvider() {
        return null;
    }

    @Override
    public Gid.GidChangedCallback getGidChangedCallback() {
        return null;
    }

    @Override
    public Mdid.MdidChangedCallback getMdidChangedCallback() {
        return null;
    }

    @Override
    public void onDeviceShortRefreshCallback() {

    }

    @Override
    public int getSchemaVersion() {
        return 0;
    }

    /**
     * A null context and a false isInitialized are returned until a subclass supplies real values.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    /**
     * Every privacy control and every switch reports off, whatever argument is passed, and base
     * mode reports false too.
     */
    @Override
    public boolean isPrivacyControlOn(PrivacyControl privacyControl) {
        return false;
    }

    @Override
    public boolean isSwitchOn(Switcher switcher) {
        return false;
    }

    @Override
    public boolean isBaseMode() {
        return false;
    }
}
