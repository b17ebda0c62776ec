/*
 * Holds permission request codes and permission arrays for the runtime permission flow. The int
 * codes only need to differ from one another so a result callback can tell which request it
 * answers. The arrays are passed as the list of permissions to request.
 */
package com.solrobex.buildvariants.utils;

import android.Manifest;

public class Permission {

    public static final int PERMISSION_REQUEST_ACCESS_COARSE_LOCATION = 11;
    public static final int PERMISSION_REQUEST_ACCESS_COARSE_LOCATION_ABOVE6 = 12;
    public static final int PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 13;
    public static final int PERMISSION_REQUEST_ACCESS_FINE_LOCATION_ABOVE6 = 14;
    public static final int PERMISSION_REQUEST_ACCESS_NFC = 15;
    public static final int PERMISSION_REQUEST_ACCESS_NFC_ABOVE6 = 16;
    public static final int PERMISSION_REQUEST_ACCESS_CAMERA_ABOVE6 = 17;
    public static final int PERMISSIONS_REQUEST_GET_ACCOUNTS = 100;
    public static final int PERMISSIONS_REQUEST_GET_ACCOUNTS_ABOVE6 = 101;
    public static final int PERMISSIONS_REQUEST_READ_SMS = 200;
    public static final int PERMISSIONS_REQUEST_READ_SMS_ABOVE6 = 201;

    /**
     * A single string, while the other permission constants are arrays; PERM_LOCATION holds the
     * same permission in array form.
     */
    public static final String PERM_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String[] PERM_GET_ACCOUNT = {Manifest.permission.GET_ACCOUNTS};
    public static final String[] PERM_READ_SMS = {Manifest.permission.READ_SMS};
    public static final String[] PERM_LOCATION = { Manifest.permission.ACCESS_FINE_LOCATION };
    /**
     * Requests the camera together with external storage read and write as one group.
     */
    public static final String[] GALLERY_PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    public static final String[] PERM_NFC = { Manifest.permission.NFC };
}
