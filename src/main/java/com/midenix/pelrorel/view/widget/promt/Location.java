package com.midenix.pelrorel.view.widget.promt;

/**
 * Where the prompt appears relative to the view it belongs to.
 */
public enum Location {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT
}
