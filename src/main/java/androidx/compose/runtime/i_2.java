/*
 * Resolves host names through the FastDns singleton's lookup and returns its address list. Its
 * static helper appends any object's text to a prefix, e.g. b(5, "n=") gives "n=5", and a null
 * object is written as "null".
 */
package androidx.compose.runtime;

import com.renvozo.library.dns.FastDns;

import java.util.List;

import dns.DnsResolver;

public final class i_2 implements DnsResolver {
    public static String b(Object obj, String str) {
        return new StringBuilder(str).append(obj).toString();
    }

    @Override // dns.DnsResolver
    public List lookup(String str) {
        return FastDns.getInstance().lookup(str);
    }
}
