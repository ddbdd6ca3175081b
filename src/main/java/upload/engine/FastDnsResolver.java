/*
 * OkHttp DNS resolver that sends every host lookup to the shared FastDns instance and returns its
 * address list unchanged.
 */
package upload.engine;

import com.renvozo.library.dns.FastDns;

import java.util.List;

import okhttp3.Dns;

public final class FastDnsResolver implements Dns {
    @Override
    public final List lookup(String host) {
        return FastDns.getInstance().resolve(host);
    }
}
