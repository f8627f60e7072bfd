/*
 * Receives the four possible outcomes of a PermissionRequester request.
 */
package com.valnovo.macfamily.util.permission;

public interface PermissionCallback
{
    void onGranted();

    void onRationaleAccepted();

    void onNeverAskAgain();

    void onDenied();
}
