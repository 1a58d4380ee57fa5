// Stand-in for Mob SecVerify (one-tap login): answers the SIM's number from System property secverify.phone (as the token), else onFailure.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import java.util.UUID;

/**
 * Answers on the main thread from the system property secverify.phone: absent gives onFailure,
 * otherwise a random token, the number and a carrier from its prefix; setDebugMode and setTimeOut
 * do nothing.
 */
public class SecVerify {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setDebugMode(boolean d) {}

    public static void setTimeOut(int ms) {}

    private static VerifyException noPhone() {
        return new VerifyException(6119140, "无法取号：没有可用的手机号 (secverify.phone)");
    }

    public static void preVerify(final OperationCallback<Void> cb) {
        final String phone = System.getProperty("secverify.phone");
        MAIN.post(() -> { if (phone == null) cb.onFailure(noPhone()); else cb.onComplete(null); });
    }

    public static void verify(final VerifyCallback cb) {
        final String phone = System.getProperty("secverify.phone");
        MAIN.post(() -> {
            if (phone == null) cb.onFailure(noPhone());
            else cb.onComplete(new VerifyResult(UUID.randomUUID().toString(), operator(phone), phone));
        });
    }

    private static String operator(String phone) {
        String p = phone.length() >= 3 ? phone.substring(0, 3) : "-";
        if ("134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198".contains(p)) return "CMCC";
        if ("130 131 132 145 155 156 166 171 175 176 185 186 196".contains(p)) return "CUCC";
        return "CTCC";
    }
}
