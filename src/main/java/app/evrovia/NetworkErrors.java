/*
 * Turns network and DNS failure messages into flat JSON diagnostic fields, and reads the active
 * network's DNS setup and internet capability. The put methods pick the caller's message or a
 * fallback and match it against the shared patterns; putDnsErrorInfo parses through parseDnsError
 * and, on a resolve failure, attaches describeActiveNetwork's output. The network readers take
 * their Context from AppContextHolder.context and catch their own failures instead of throwing.
 */
package app.evrovia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.InetAddress;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import appcontext.AppContextHolder;

public final class NetworkErrors {
    /**
     * Example: "Failed to connect to myhost:8080" yields connect_fail 1, host myhost, port "8080"
     * as a string, and 0 for all four keyword flags.
     */
    public static void putSocketErrorInfo(JSONObject json, String message, String fallbackMessage) {
        String source;
        try {
            // A null or empty message falls back to fallbackMessage, and network_error_source
            // records which one was used.
            if (message == null || message.length() == 0) {
                message = fallbackMessage;
                source = "error_msg";
            } else {
                source = "origin_error_msg";
            }
            // Guards a null fallback too, so network_error_msg becomes empty instead of the method
            // failing on toLowerCase.
            if (message == null) {
                message = "";
            }
            // Keyword flags test this lowercased copy, so they ignore case; the connect pattern
            // still runs on the original text.
            String lowerMessage = message.toLowerCase();
            json.put("network_error_source", source);
            // Caps stored text at 5120 characters; a 6000-character message keeps only its first
            // 5120.
            json.put("network_error_msg", message.length() > 5120 ? message.substring(0, 5120) : message);
            Matcher matcher = CONNECT_FAIL_PATTERN.matcher(message);
            if (matcher.find()) {
                json.put("connect_fail", 1);
                json.put("connect_fail_host", matcher.group(1));
                json.put("connect_fail_port", matcher.group(2));
            } else {
                json.put("connect_fail", 0);
            }
            json.put("network_connection_closed", lowerMessage.contains("connection closed") ? 1 : 0);
            json.put("network_socket_closed", lowerMessage.contains("socket closed") ? 1 : 0);
            json.put("s3_upload_id_not_exist", lowerMessage.contains("the specified upload does not exist") ? 1 : 0);
            json.put("s3_part_etags_mismatch", lowerMessage.contains("partetags.size() != blockcount") ? 1 : 0);
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    /**
     * Always writes dns_resolve_fail as 0 or 1; source, host, EAI code, exception name, message
     * and network info are added only on a detected resolve failure.
     */
    public static void putDnsErrorInfo(JSONObject json, String message, String fallbackMessage) {
        String source;
        String truncated;
        try {
            // Same fallback rule as for socket errors, but a null result is left to parseDnsError,
            // which treats it as no failure.
            if (message == null || message.length() == 0) {
                message = fallbackMessage;
                source = "error_msg";
            } else {
                source = "origin_error_msg";
            }
            DnsErrorResult dnsErrorResult = parseDnsError(message);
            json.put("dns_resolve_fail", dnsErrorResult.resolveFailed ? 1 : 0);
            if (dnsErrorResult.resolveFailed) {
                json.put("dns_resolve_source", source);
                json.put("dns_resolve_host", dnsErrorResult.host);
                json.put("dns_resolve_eai_code", dnsErrorResult.eaiCode);
                json.put("dns_resolve_exception", dnsErrorResult.exceptionName);
                String dnsMessage = dnsErrorResult.message;
                if (dnsMessage != null && dnsMessage.length() > 5120) {
                    truncated = dnsMessage.substring(0, 5120);
                } else {
                    truncated = dnsMessage;
                }
                json.put("dns_resolve_msg", truncated);
                // Attached only on a failed resolve, and omitted when the network cannot be read.
                JSONObject networkInfo = describeActiveNetwork();
                if (networkInfo != null) {
                    json.put("dns_network_info", networkInfo);
                }
            }
        } catch (Throwable t) {
            String.valueOf(t);
        }
    }

    /**
     * Returns false and empty strings unless the message contains one of four case-sensitive
     * markers; then each pattern fills its field independently, leaving it empty when unmatched.
     * Example: java.net.UnknownHostException: Unable to resolve host "cdn" gives host cdn and that
     * exception name, while eaiCode stays empty.
     */
    public static DnsErrorResult parseDnsError(String message) {
        DnsErrorResult dnsErrorResult = new DnsErrorResult();
        dnsErrorResult.resolveFailed = false;
        dnsErrorResult.host = "";
        dnsErrorResult.eaiCode = "";
        dnsErrorResult.exceptionName = "";
        dnsErrorResult.message = "";
        if (message != null && message.length() != 0) {
            // The message is stored even when no failure marker is found.
            dnsErrorResult.message = message;
            if (!message.contains("Unable to resolve host") && !message.contains("No address associated with hostname") && !message.contains("UnknownHostException") && !message.contains("GaiException")) {
                return dnsErrorResult;
            }
            dnsErrorResult.resolveFailed = true;
            Matcher hostMatcher = UNABLE_RESOLVE_PATTERN.matcher(message);
            if (hostMatcher.find()) {
                dnsErrorResult.host = hostMatcher.group(1);
            }
            Matcher eaiMatcher = EAI_CODE_PATTERN.matcher(message);
            if (eaiMatcher.find()) {
                dnsErrorResult.eaiCode = eaiMatcher.group(1);
            }
            Matcher exceptionMatcher = EXCEPTION_NAME_PATTERN.matcher(message);
            if (exceptionMatcher.find()) {
                dnsErrorResult.exceptionName = exceptionMatcher.group(1);
            }
            return dnsErrorResult;
        }
        return dnsErrorResult;
    }

    /**
     * Returns null when there is no context, service, active network or link properties, or when
     * any call throws.
     */
    public static JSONObject describeActiveNetwork() {
        Network activeNetwork;
        LinkProperties linkProperties;
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return null;
        }
        try {
            activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                linkProperties = connectivityManager.getLinkProperties(activeNetwork);
            } else {
                linkProperties = null;
            }
            if (linkProperties == null) {
                return null;
            }
            JSONObject info = new JSONObject();
            JSONArray dnsServerArray = new JSONArray();
            List<InetAddress> dnsServers = linkProperties.getDnsServers();
            // Null entries are skipped, so the array holds only address strings.
            if (dnsServers != null) {
                for (InetAddress inetAddress : dnsServers) {
                    if (inetAddress != null) {
                        dnsServerArray.put(inetAddress.getHostAddress());
                    }
                }
            }
            info.put("dns_servers", dnsServerArray);
            info.put("private_dns_active", linkProperties.isPrivateDnsActive() ? 1 : 0);
            // Android's JSONObject drops a key whose value is null, so this field is absent when
            // the platform returns no name.
            info.put("private_dns_server_name", linkProperties.getPrivateDnsServerName());
            return info;
        } catch (Throwable t) {
            String.valueOf(t);
            return null;
        }
    }

    /**
     * Answers true when it cannot check (no context, no service, or an exception), but false when
     * there is no active network or no capabilities.
     */
    public static boolean hasInternetCapability() {
        NetworkCapabilities networkCapabilities;
        Context context = AppContextHolder.context;
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return true;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET
            if (networkCapabilities == null || !networkCapabilities.hasCapability(12)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Filled by parseDnsError; after that call every string field is non-null, defaulting to
     * empty.
     */
    public static final class DnsErrorResult {
        public boolean resolveFailed;
        public String host;
        public String eaiCode;
        public String exceptionName;
        public String message;
    }
    /**
     * Group 1 is the text between the quotes, e.g. cdn.
     */
    public static final Pattern UNABLE_RESOLVE_PATTERN = Pattern.compile("Unable to resolve host \\\"([^\\\"]+)\\\"");
    /**
     * Group 1 is the host up to any slash or colon, an optional /segment is skipped, and group 2
     * is the port: myhost/gw:443 gives myhost and 443.
     */
    public static final Pattern CONNECT_FAIL_PATTERN = Pattern.compile("Failed to connect to ([^/:\\s]+)(?:/[^:\\s]+)?:(\\d+)");
    /**
     * First EAI_ token anywhere in the message, e.g. EAI_NODATA.
     */
    public static final Pattern EAI_CODE_PATTERN = Pattern.compile("(EAI_[A-Z_]+)");
    /**
     * find tries the earliest start first, so a qualified name such as android.system.GaiException
     * is captured whole.
     */
    public static final Pattern EXCEPTION_NAME_PATTERN = Pattern.compile("([A-Za-z0-9_$.]*?(UnknownHostException|GaiException))");
}
