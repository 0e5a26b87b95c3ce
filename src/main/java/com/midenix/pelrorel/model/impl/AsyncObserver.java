/*
 * Declares two callbacks: onChanged, and onError taking the failure's Throwable.
 */
package com.midenix.pelrorel.model.impl;

public interface AsyncObserver {
    void onChanged();

    void onError(Throwable throwable);
}
