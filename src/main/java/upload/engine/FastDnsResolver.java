package upload.engine;

import com.renvozo.library.dns.FastDns;

import java.util.List;

import http.body.m;

/**
 * Host lookup goes to the shared FastDns instance, and its list is returned as is.
 */
public final class FastDnsResolver implements m {
    @Override
    public final List a(String host) {
        return FastDns.getInstance().resolve(host);
    }
}
