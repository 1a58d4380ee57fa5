// Stand-in for OkGo's SPCookieStore: cookies per host kept in SharedPreferences as Set-Cookie lines.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    private Map<String, Cookie> read(HttpUrl url) {
        Map<String, Cookie> m = new LinkedHashMap<>();
        for (String line : sp.getString(url.host(), "").split("\n")) {
            Cookie c = line.isEmpty() ? null : Cookie.parse(url, line);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) m.put(c.name() + "@" + c.domain() + c.path(), c);
        }
        return m;
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> m = read(url);
        for (Cookie c : cookies) m.put(c.name() + "@" + c.domain() + c.path(), c);
        StringBuilder sb = new StringBuilder();
        for (Cookie c : m.values()) if (c.expiresAt() > System.currentTimeMillis()) sb.append(c).append('\n');
        sp.edit().putString(url.host(), sb.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> l = new ArrayList<>();
        for (Cookie c : read(url).values()) if (c.matches(url)) l.add(c);
        return l;
    }
}
