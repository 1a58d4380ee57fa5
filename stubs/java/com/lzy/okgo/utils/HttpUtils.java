// Stand-in for OkGo's HttpUtils: posts work to the main looper.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {
    public static void runOnUiThread(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
