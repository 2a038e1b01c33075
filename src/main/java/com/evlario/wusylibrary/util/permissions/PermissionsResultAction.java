/*
 * Callback for one permission request: onGranted when every permission is held, or onDenied with
 * the first one refused.
 */
package com.evlario.wusylibrary.util.permissions;

/**
 * 权限请求结果回调
 */
public interface PermissionsResultAction {
    void onGranted();

    void onDenied(String permission);
}
