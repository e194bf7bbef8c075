/*
 * Receives the outcome PermissionFragment reports for one permission request.
 */
package com;

public interface PermissionCallback {
    void onPermissionGranted();

    void onShowRationale();

    void onPermissionPermanentlyDenied();
}
