/*
 * Three outcomes of one request: onGranted and onDenied carry permission names, and onSucceed
 * carries none.
 */
package com.dalsara.xxqj;

import java.util.List;

/**
 * The answer to requestRunTimePermission.
 */
public interface PermissionListener {
    void onGranted(List<String> permissionList);

    void onSucceed();

    void onDenied(List<String> deniedPermissions);
}
