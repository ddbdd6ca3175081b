package com.renvozo.library.account.open;

/**
 * 宿主提供的设备信息（机型、网络、运营商、系统）；为空的项由 SDK 自行读取（如机型取 Build.MODEL）。
 */
public class DeviceMessage {
    private String clientModel;
    /** Not given by the app: the SDK reads network, operator and OS itself. */
    private String clientNetwork;
    private String clientOperator;
    private String clientOs;
    /** The host's device id (its analytics gid); MTAccount.setGid takes it at init. */
    private String gid;

    public DeviceMessage(String clientModel) {
        this.clientModel = clientModel;
    }

    public String getClientModel() {
        return clientModel;
    }

    public String getClientNetwork() {
        return clientNetwork;
    }

    public String getClientOperator() {
        return clientOperator;
    }

    public String getClientOs() {
        return clientOs;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
