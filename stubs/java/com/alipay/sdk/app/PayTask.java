// Stand-in for Alipay's PayTask (billing): answers resultStatus nextResultStatus (default "6001" = cancelled, so unpaid; only a test sets "9000").
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.Collections;
import java.util.Map;

public class PayTask {
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {}

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return Collections.singletonMap("resultStatus", nextResultStatus);
    }
}
