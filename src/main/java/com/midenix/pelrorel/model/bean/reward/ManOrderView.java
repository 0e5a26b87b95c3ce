/*
 * Declares an empty type that has no fields or methods.
 */
package com.midenix.pelrorel.model.bean.reward;

public class ManOrderView {

}
