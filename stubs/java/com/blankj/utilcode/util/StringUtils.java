// Stand-in for AndroidUtilCode's StringUtils (AndroidX .aar).
package com.blankj.utilcode.util;

public final class StringUtils {
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
