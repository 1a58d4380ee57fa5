// Stand-in for AndroidUtilCode's Utils (served only as an AndroidX .aar): the running Application, as its own fallback finds it.
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no Application yet", e);
        }
    }
}
