/* Stand-in for PersistentCookieJar's SetCookieCache (com.franmontiel.persistentcookiejar.cache),
 * written for this project: the cookies in memory, one per name + domain + path. */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/** Not thread-safe; PersistentCookieJar guards it. */
public class SetCookieCache implements Iterable<Cookie> {
    private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

    /** Adds the cookies; each replaces a cached one with the same name, domain and path. */
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = key(cookie);
            // Removed first, so the newer cookie also moves to the end of the order.
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    /** Iterates the cached cookies; Iterator.remove() drops one from the cache. */
    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }

    private static String key(Cookie cookie) {
        // '\n' cannot occur in a cookie's name, domain or path.
        return cookie.name() + '\n' + cookie.domain() + '\n' + cookie.path();
    }
}
