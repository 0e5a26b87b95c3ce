/*
 * Maps a numeric user id to a category label from "1" to "7", or to "" when the id matches no
 * category. Membership comes from five id lists and from fixed id ranges. The lists are static and
 * filled once: two come from literals, and the static block fills the other three with consecutive
 * ranges. getGirlClassify checks the categories in a fixed order and returns the first match.
 */
package com.midenix.pelrorel.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 排除用户类型工具
 */
public class UserTypeExcludeUtil {

    /**
     * Filled by the static block with the 200 ids from 4000 to 4199.
     */
    private static final List<Long> UIDSOFTYPEONE = new ArrayList<Long>();
    private static final List<Long> UIDSOFTYPETWO = new ArrayList<Long>(
    Arrays.asList(
            2821L ,
            2835L ,
            2842L ,
            2844L ,
            2847L ,
            2849L ,
            2851L ,
            2866L ,
            2868L ,
            2807L ,
            2815L ,
            2823L ,
            2826L ,
            2831L ,
            2834L ,
            2839L ,
            2841L ,
            2843L ,
            2845L ,
            2850L ,
            2855L ,
            2860L ,
            2861L ,
            2862L ,
            2863L ,
            2874L ,
            2880L ,
            2881L ,
            2503L ,
            2505L ,
            2508L ,
            2510L ,
            2511L ,
            2513L ,
            2514L ,
            2518L ,
            2519L ,
            2804L ,
            2816L ,
            2819L ,
            2512L ,
            2515L ,
            2516L ,
            2520L ,
            2521L ,
            2522L ,
            2523L ,
            2524L ,
            2525L ,
            2526L ,
            2527L ,
            2528L ,
            2529L ,
            2801L ,
            2802L ,
            2803L ,
            2809L ,
            2812L ,
            2832L ,
            2838L ,
            2846L ,
            2854L ,
            2859L ,
            2870L ,
            2871L ,
            2873L ,
            2875L ,
            2876L ,
            2877L ,
            2813L ,
            2825L ,
            2827L ,
            2836L ,
            2840L ,
            2805L ,
            2806L ,
            2808L ,
            2814L,
            2817L ,
            2820L
  ));
    /**
     * Filled by the static block with the 100 ids from 4200 to 4299.
     */
    private static final List<Long> UIDSOFTYPETHR = new ArrayList<Long>();
    private static final List<Long> UIDSOFTYPEFOR = new ArrayList<Long>(
    Arrays.asList(
            2824L,
            2828L,
            2829L,
            2833L,
            2837L,
            2848L,
            2852L,
            2857L,
            2818L,
            2822L,
            2853L,
            2502L,
            2504L,
            2506L,
            2810L,
            2811L,
            2509L,
            2856L,
            2858L,
            2865L,
            2867L,
            2869L,
            2879L,
            2517L,
            2800L,
            2830L,
            2864L,
            2872L,
            2878L,
            2500L,
            2501L,
            2507L
    ));
    /**
     * Filled by the static block with the 400 ids from 4300 to 4699.
     */
    private static final List<Long> UIDSOFTYPEFIV = new ArrayList<Long>();

    static {

        // The field initializers come before this block in the source, so the lists already exist
        // when it runs.
        for (int i = 4000; i <= 4199; i++) {
            UIDSOFTYPEONE.add((long) i);
        }

        for (int i = 4200; i <= 4299; i++) {
            UIDSOFTYPETHR.add((long) i);
        }

        for (int i = 4300; i <= 4699; i++) {
            UIDSOFTYPEFIV.add((long) i);
        }
    }

    /**
     * 排除用户类型
     *
     * @return 用户类型
     */
    public static String getGirlClassify(long uid) {
        // List.contains boxes uid to a Long and scans the list, so each call is a linear search.
        // The checks run in order and the first match wins. Examples: 4100 gives " 1 ", 2950 gives
        // " 2 " from the range, 4250 gives " 3 ", 2980 gives " 4 ", 4500 gives " 5 ", 2900 gives
        // "6", and 3000 gives "".
        if (UIDSOFTYPEONE.contains(uid)) {
            return " 1 ";
        } else if (UIDSOFTYPETWO.contains(uid) || (2938 <= uid && uid <= 2973)) {
            return " 2 ";
        } else if (UIDSOFTYPETHR.contains(uid)) {
            return " 3 ";
        } else if (UIDSOFTYPEFOR.contains(uid) || (2974 <= uid && uid <= 2993)) {
            return " 4 ";
        } else if (UIDSOFTYPEFIV.contains(uid)) {
            return " 5 ";
        } else if (2882 <= uid && uid <= 2917) {
            // Labels 6 and 7 have no surrounding spaces, unlike labels 1 to 5.
            return "6";
        } else if (2918 <= uid && uid <= 2937) {
            return "7";
        } else {
            return "";
        }
    }
}
