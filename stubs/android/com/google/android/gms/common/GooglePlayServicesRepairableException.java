// Stand-in for Google Play services' GooglePlayServicesRepairableException.
package com.google.android.gms.common;

/**
 * Holds no repair Intent, unlike Play services' class, which extends UserRecoverableException,
 * takes an Intent in its constructor and returns it from getIntent().
 */
public class GooglePlayServicesRepairableException extends Exception {
    public final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg) {
        super(msg);
        this.connectionStatusCode = connectionStatusCode;
    }
}
