// Stand-in for AndroidUtilCode's PermissionUtils (AndroidX .aar): answers from the permissions the user has granted the app.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {
    private final List<String> mPermissions;
    private FullCallback mCallback;

    private PermissionUtils(String... permissions) {
        mPermissions = Arrays.asList(permissions);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * No permission dialog is shown; AndroidUtilCode asks the user for the denied ones first. The
     * denied-forever list is always empty here.
     */
    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : mPermissions) {
            if (Utils.getApp().checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) granted.add(p);
            else denied.add(p);
        }
        if (mCallback == null) return;
        if (denied.isEmpty()) mCallback.onGranted(granted);
        else mCallback.onDenied(new ArrayList<>(), denied);
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
