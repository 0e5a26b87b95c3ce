/*
 * Declares an empty class with no fields or methods.
 */
package com.midenix.pelrorel;

public class DataBindingInfo {
}
