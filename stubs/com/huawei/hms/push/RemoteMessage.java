package com.huawei.hms.push;

/** A message delivered by HMS push (stand-in of the SDK's class; none arrives here). */
public class RemoteMessage {
    public static class Notification {
    }

    public String getCollapseKey() { return null; }
    public String getData() { return null; }
    public String getFrom() { return null; }
    public String getTo() { return null; }
    public String getMessageId() { return null; }
    public int getOriginalUrgency() { return 0; }
    public int getUrgency() { return 0; }
    public long getSentTime() { return 0L; }
    public String getMessageType() { return null; }
    public int getTtl() { return 0; }
    public Notification getNotification() { return null; }
}
