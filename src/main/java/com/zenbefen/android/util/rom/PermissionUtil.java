package com.zenbefen.android.util.rom;

/**
 * Runtime permissions: the answer to a permission request.
 */
public class PermissionUtil {

    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }
}
