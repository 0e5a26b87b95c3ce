/*
 * Non-instantiable holder of one private earth-radius constant.
 */
package com.midenix.pelrorel.util;

public final class LBSs {

    private static final double EARTH_RADIUS = 6378.137;

    private LBSs() {
    }
}
