/* Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar), written for this
 * project: an OkHttp CookieJar that keeps cookies in memory and persistent ones on disk too. */
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    /** Loads the cookies stored by earlier runs into the cache. */
    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
        removeExpired();
    }

    /**
     * Session cookies stay in memory only; persistent ones are also written to disk. An expired
     * cookie (a server deleting one) removes the cookie it replaces.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<Cookie>();
        List<Cookie> session = new ArrayList<Cookie>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            } else {
                session.add(cookie);
            }
        }
        persistor.saveAll(persistent);
        // A session cookie that replaces a stored one must not come back after a restart.
        persistor.removeAll(session);
        removeExpired();
    }

    /** The cookies that match url; expired ones are dropped from the cache and from disk. */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<Cookie>();
        removeExpired();
        for (Cookie cookie : cache) {
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        List<Cookie> expired = new ArrayList<Cookie>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                it.remove();
            }
        }
        if (!expired.isEmpty()) {
            persistor.removeAll(expired);
        }
    }
}
