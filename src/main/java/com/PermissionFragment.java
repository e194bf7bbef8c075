/*
 * Base fragment that turns the result of a permission request made with code 200 into one call on
 * callback: granted, rationale or permanently denied. Subclasses set permissions and callback
 * before calling requestPermissions, as AdAppListFragment does for storage.
 */
package com;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class PermissionFragment extends Fragment {
    protected PermissionCallback callback;
    protected String[] permissions;
    // Request code used for runtime permission requests
    private final int permissionRequestCode = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("LIBRARY", "onRequestPermissionsResult");
        // Results for any other request code are ignored.
        if (requestCode == permissionRequestCode) {
            List<String> deniedPermissions = new LinkedList<>();
            // An empty result means the request was interrupted, so nothing was granted
            boolean isGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults.length <= 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                    isGranted = false;
                }
            }
            // With callback null the result is dropped.
            if (this.callback != null) {
                if (isGranted) {
                    this.callback.onPermissionGranted();
                } else {
                    // A denied permission without rationale means "don't ask again" was chosen
                    for (String permission : deniedPermissions) {
                        // The first denied permission that no longer shows a rationale decides the
                        // outcome; for example, with two denied where only the second returns
                        // false, onPermissionPermanentlyDenied still runs once and the method
                        // returns. If every denied permission still has a rationale,
                        // onShowRationale runs.
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            this.callback.onPermissionPermanentlyDenied();
                            return;
                        }
                    }
                    this.callback.onShowRationale();
                }
            }
        }
    }
}
