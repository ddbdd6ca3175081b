/*
 * Resolves the host named in a URL on whatever thread runs this task. It stores the resulting IP
 * text in DnsCache under the full URL and passes it to the callback. An exception before the
 * callback skips it and is only logged. The elapsed time is logged in every case.
 */
package com.renvozo.lib.videocache3.util;

import com.renvozo.lib.videocache3.main.VideoCacheLogger;
import dns.DnsResultCallback;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DnsResolveTask implements Runnable {

    public final String url;
    public final DnsResultCallback callback;

    public DnsResolveTask(String optUrl, DnsResultCallback callback) {
        this.url = optUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        String hostIp = null;
        String hostName = "";

        try {
            if (url != null && !url.trim().equals("")) {
                Pattern pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    // 网络host 地址
                    hostName = matcher.group();
                }
            }
            // With no match, hostName stays empty, and InetAddress.getByName resolves an empty
            // host to the loopback address.
            InetAddress address = InetAddress.getByName(hostName);
            hostIp = address.getHostAddress();
            // ip 添加到缓存
            DnsCache.hostIpCache.put(url, hostIp);
            callback.onResult(hostIp);
        } catch (Exception e) {
            if(VideoCacheLogger.isLoggable()){
                VideoCacheLogger.logInfo(e.getMessage());
            }
        }

        // On failure hostIp is still null here, so the log line shows null.
        long endTime = System.currentTimeMillis();
        if(VideoCacheLogger.isLoggable()){
            VideoCacheLogger.logDebug("VideoCache dns parser use time :" + (endTime - startTime) + ", hostIp:" + hostIp);
        }
    }
}
