// Stand-in for AndroidUtilCode's ScreenUtils (AndroidX .aar).
package com.blankj.utilcode.util;

public final class ScreenUtils {
    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
