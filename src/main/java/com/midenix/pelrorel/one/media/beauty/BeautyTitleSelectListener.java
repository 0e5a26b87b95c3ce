/*
 * Callback contract for reporting which title position in the row was tapped.
 */
package com.midenix.pelrorel.one.media.beauty;

public interface BeautyTitleSelectListener {
    void onBeautyTitleSelect(int position);
}
