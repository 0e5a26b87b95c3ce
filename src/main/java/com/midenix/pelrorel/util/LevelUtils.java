/*
 * Maps a charm score to a level from 1 to 10, using one set of upper bounds for males and a wider
 * set for everyone else.
 */
package com.midenix.pelrorel.util;

public class LevelUtils {
    public static int getLevel(int charm, boolean isMale) {
        if (isMale) {
            // Bounds are inclusive: for a male, charm 15 gives level 2 and 16 gives level 3; zero
            // or negative charm gives 1, and anything above 435 gives 10.
            if (charm <= 5) {
                return 1;
            } else if (charm <= 15) {
                return 2;
            } else if (charm <= 25) {
                return 3;
            } else if (charm <= 35) {
                return 4;
            } else if (charm <= 55) {
                return 5;
            } else if (charm <= 85) {
                return 6;
            } else if (charm <= 135) {
                return 7;
            } else if (charm <= 235) {
                return 8;
            } else if (charm <= 435) {
                return 9;
            } else {
                return 10;
            }
        } else {
            // These bounds grow faster: charm 60 gives level 3, 61 gives 4, and anything above 820
            // gives 10.
            if (charm <= 10) {
                return 1;
            } else if (charm <= 30) {
                return 2;
            } else if (charm <= 60) {
                return 3;
            } else if (charm <= 110) {
                return 4;
            } else if (charm <= 180) {
                return 5;
            } else if (charm <= 280) {
                return 6;
            } else if (charm <= 410) {
                return 7;
            } else if (charm <= 590) {
                return 8;
            } else if (charm <= 820) {
                return 9;
            } else {
                return 10;
            }
        }
    }
}
