/*
 * Requests runtime permissions through a singleton that remembers one pending result action.
 * requestPermissionsIfNecessaryForResult calls onGranted at once when nothing is missing;
 * otherwise it asks only for the missing permissions, with request code 1, and stores the action.
 * notifyPermissionsChange uses that action when the activity forwards the result. A second request
 * made before the result arrives replaces the first action, which then gets no callback.
 */
package com.evlario.wusylibrary.util.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限管理：只请求还没有授予的权限，系统的结果由notifyPermissionsChange交回
 */
public class PermissionsManager {
    /**
     * notifyPermissionsChange takes no request code, so the activity has to forward only the
     * results for this code.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager permissionsManager;
    private PermissionsResultAction pendingAction;

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (permissionsManager == null) permissionsManager = new PermissionsManager();
        return permissionsManager;
    }

    public boolean hasAllPermissions(Activity activity, String[] permissions) {
        return missing(activity, permissions).isEmpty();
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pendingAction = action;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 系统返回的结果：全部同意回调onGranted，否则以第一个被拒绝的权限回调onDenied
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        PermissionsResultAction action = pendingAction;
        // A result arriving with no pending action is ignored. pendingAction is cleared before any
        // callback, so each request is answered at most once.
        if (action == null) return;
        pendingAction = null;
        for (int i = 0; i < permissions.length; i++) {
            // A results entry that is missing counts as a denial. Example: for [CAMERA, STORAGE],
            // results [GRANTED, DENIED] call onDenied(STORAGE), and empty results call
            // onDenied(CAMERA); an empty permissions array leads to onGranted.
            if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }

    private List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
