/*
 * In-memory cache of token items, stored as per-key FIFO lists in two maps: one for test tokens
 * and one for normal tokens, both keyed by buildKey. Building the singleton also opens the shared
 * PuffDatabase with a new PuffDbListener, under the CacheCleaner class lock. peekToken reads a
 * list's head, takeToken checks expiry and then removes that head, and removeToken clears a key
 * from both maps. Map access goes through this instance's monitor.
 */
package app.puff2;

import app.cache.CacheCleaner;
import appcontext.AppContextHolder;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffFileType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class PuffTokenCache {

    /**
     * volatile so the double-checked getInstance below sees a fully built instance.
     */
    public static volatile PuffTokenCache instance;
    public final HashMap<String, LinkedList<TokenItem2 >> tokenMap = new HashMap<>();
    public final HashMap<String, LinkedList<TokenItem2 >> testTokenMap = new HashMap<>();
    public PuffTokenCache() {
        Context context = AppContextHolder.context;
        PuffDbListener listener = new PuffDbListener();
        synchronized (CacheCleaner.class) {
            PuffDatabase.getInstance(context, listener);
        }
    }
    /**
     * Removes every entry whose key starts with start, going through the iterator because removing
     * through the map mid-loop would throw ConcurrentModificationException. Since buildKey keys
     * begin with the tag, the prefix tag + "-" selects every key for that tag.
     */
    public static <T> void removeByPrefix(String start, HashMap<String, T> list) {
        Iterator<Map.Entry<String, T>> iterator = list.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, T> next = iterator.next();
            String key = next.getKey();
             if (key.startsWith(start)) {
                 iterator.remove();
             }
        }
    }
    public static PuffTokenCache getInstance() {
        if (instance == null) {
            synchronized (PuffTokenCache.class) {
                if (instance == null) {
                    instance = new PuffTokenCache();
                }
            }
        }
        return instance;
    }
    /**
     * Joins tag, type.name, host and suffix with "-"; an empty or null suffix
     * becomes "__default__", so unsuffixed requests share one key.
     */
    public static String buildKey(String tag,
                                   PuffFileType type,
                                   String host,
                                   String suffix) {
        return new StringBuilder().append(tag).append("-").append(type.name).append("-").append(host)
                .append("-").append(TextUtils.isEmpty(suffix) ? "__default__" : suffix).toString();
    }
    public void removeToken(String tag,
                     PuffFileType type, String host,
                     String suffix) {
        String key = buildKey(tag,type,host, suffix);
        // Clears the key from both maps whatever isTest is, so test and normal entries go
        // together.
        synchronized (this) {
            tokenMap.remove(key);
            testTokenMap.remove(key);
        }
    }
    public synchronized TokenItem2 takeToken(String tag,
                                PuffFileType type, String host,
                                boolean isTest, String suffix) {
        // Peek first; nothing is removed unless a head exists and holds at least one token.
        TokenItem2 token = peekToken(tag,type,host,isTest, suffix);
        if (token != null && token.tokens != null &&token.tokens.length>0) {
                String key = buildKey(tag,type,host, suffix);
            for (Puff.PuffToken puffToken : token.tokens) {
                // If any token in the item has expired, the whole key is dropped from both maps
                // and null is returned. For example, expireTimeMillis 1000 with the clock at 2000
                // discards it.
                if (puffToken.expireTimeMillis < System.currentTimeMillis()) {
                    removeToken(tag,type, host, suffix);
                    return null;
                }
            }
            // Re-entrant, since this method already holds the monitor. The head removed here is
            // therefore the item peeked above.
            synchronized (this) {
                HashMap<String, LinkedList<TokenItem2>> m = isTest?testTokenMap:tokenMap;
                LinkedList<TokenItem2> list = m.get(key);
                if (list != null) {
                    if (!list.isEmpty()) {
                        list.removeFirst();
                    }
                }
            }
            return token;
        }
        return null;

    }
    public TokenItem2 peekToken(String tag,
                                 PuffFileType type, String host,
                                 boolean isTest, String suffix) {
        String key = buildKey(tag,type,host, suffix);
        synchronized (this) {
            HashMap<String, LinkedList<TokenItem2>> m = isTest?testTokenMap:tokenMap;
            LinkedList<TokenItem2> list;
            TokenItem2 item;
            // Null when the key has no list, the list is empty, or its head is null.
            return (list = m.get(key)) != null && !list.isEmpty() &&  (item = list.getFirst()) != null  ? item : null;
        }

    }
/**
 * One cached entry: a token array plus metadata, where expireTime and suffix come from the first
 * token.
 */
public static final class TokenItem2{
    public final Puff.PuffToken[] tokens;
    public long expireTime;
    public boolean isTest = false;
    public String suffix;
    public String tag;

    public TokenItem2(Puff.PuffToken[] tokens){
        this.tokens = tokens;
        // A null or empty array leaves expireTime at 0 and suffix null.
        if (tokens == null || tokens.length == 0) {
             new StringBuilder().append("tokens is:").append(tokens);
             return;
        }
        expireTime = tokens[0].expireTimeMillis;
        String suffix = "";
        Puff.PuffToken token = tokens[0];
        // The suffix is the text after the last '.' in the key, so "a/b.jpg" gives "jpg"; no dot, or a
        // dot at index 0, leaves "".
        if (token!= null && !TextUtils.isEmpty(token.key)) {
            int i = token.key.lastIndexOf('.');
            if (i > 0) {
                suffix= token.key.substring(i + 1);
            }
        }
        this.suffix = suffix;
    }
    @Override
    public String toString() {
        return "TokenItem" +"{" +
                "_id=0" +
                ", tag='" + tag + '\'' +
                ", suffix='" + suffix + '\'' +
                ", expireTimemillis=" + expireTime +
                ", isTest=" + isTest +
                ", tokens=" + Arrays.toString(tokens) +
                '}';
    }
}
}
