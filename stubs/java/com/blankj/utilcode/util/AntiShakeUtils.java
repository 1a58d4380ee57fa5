// Stand-in for AndroidUtilCode's AntiShakeUtils (AndroidX .aar): refuses a second click on a view within the duration.
package com.blankj.utilcode.util;

import android.view.View;

public final class AntiShakeUtils {
    private static final int TAG_KEY = 0x7EFFFFFF;

    public static boolean isValid(View view, long duration) {
        long now = System.currentTimeMillis();
        Object last = view.getTag(TAG_KEY);
        if (last instanceof Long && now - (Long) last <= duration) return false;
        view.setTag(TAG_KEY, now);
        return true;
    }
}
