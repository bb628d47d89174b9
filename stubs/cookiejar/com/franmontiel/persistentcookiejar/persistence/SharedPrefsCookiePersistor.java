/* Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor
 * (com.franmontiel.persistentcookiejar.persistence), written for this project: keeps cookies in
 * a SharedPreferences file of its own so they survive restarts. */
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Each cookie is stored under "name\ndomain\npath" as a url on its domain and path, a newline,
 * then its Set-Cookie form (Cookie.toString()), which Cookie.parse reads back.
 */
public class SharedPrefsCookiePersistor {
    private static final String PREFS_NAME = "PersistentCookieJarStandIn";

    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** All stored cookies, expired ones included; entries that no longer parse are skipped. */
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /** Stores the cookies, each replacing a stored one with the same name, domain and path. */
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), encode(cookie));
        }
        editor.apply();
    }

    /** Removes the stored cookies with the same name, domain and path as the given ones. */
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + '\n' + cookie.domain() + '\n' + cookie.path();
    }

    private static String encode(Cookie cookie) {
        // An IPv6 host needs its brackets back to form a url.
        String host = cookie.domain();
        if (host.indexOf(':') >= 0) {
            host = "[" + host + "]";
        }
        String url = (cookie.secure() ? "https://" : "http://") + host + cookie.path();
        return url + '\n' + cookie.toString();
    }

    private static Cookie decode(Object value) {
        if (!(value instanceof String)) {
            return null;
        }
        String text = (String) value;
        int newline = text.indexOf('\n');
        if (newline < 0) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(text.substring(0, newline));
        return url != null ? Cookie.parse(url, text.substring(newline + 1)) : null;
    }
}
