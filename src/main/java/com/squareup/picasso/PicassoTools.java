package com.squareup.picasso;

/**
 * Lives in Picasso's package to reach the instance's memory cache, which Picasso keeps
 * package-private.
 */
public class PicassoTools {

    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
