/*
 * Static arrays of permission names grouped by purpose, so that one check can cover a whole group
 * at once.
 */
package permissions;

import android.Manifest;

/**
 * The permissions the game checks, by group. AndroidManifest.xml declares each of them.
 */
public class PermissionManifest {

    public static final class Group {
        /**
         * All three are normal permissions, granted at install when declared, so on a device a
         * check on this group normally passes without a dialog.
         */
        public static final String[] MustNetPermission = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        };

        public static final String[] MustStoragePermission = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        public static final String[] InstallApkPermission = {
                Manifest.permission.REQUEST_INSTALL_PACKAGES
        };
    }
}
