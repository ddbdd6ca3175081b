/*
 * Keeps a bounded, duplicate-free list of recent tokens. addToken is synchronized and returns
 * whether the token was newly added.
 */
package app.push;

import android.text.TextUtils;

import java.util.LinkedList;

public final class TokenHistory
{
    public LinkedList<String> history;
    
    public final synchronized boolean addToken(String paramString)
    {
        if (TextUtils.isEmpty(paramString)) {
            return false;
        }
        if (this.history.contains(paramString)) {
            return false;
        }
        this.history.add(paramString);
        //只保留最近的15个token
        if (this.history.size() > 15) {
            // Adding a 16th token drops the oldest one, at the head.
            this.history.remove(0);
        }
        return true;
    }
}
