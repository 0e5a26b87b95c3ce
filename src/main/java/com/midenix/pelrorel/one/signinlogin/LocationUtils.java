/*
 * Static hooks for requesting location, tearing down, and setting up a listener; each returns
 * without doing anything.
 */
package com.midenix.pelrorel.one.signinlogin;

public class LocationUtils {

    public static void requestLocation() {
    }

    public static void destroy() {
    }

    private static void initLocationListener() {
    }
}
