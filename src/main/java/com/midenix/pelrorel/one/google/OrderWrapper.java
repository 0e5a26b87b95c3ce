/*
 * Plain holder for one cached order row: the order id in mOrder, the signature in purchase and the
 * signed JSON in signtureData, as GoogleUtil fills them.
 */
package com.midenix.pelrorel.one.google;

public class OrderWrapper {
    public String mOrder;
    public String purchase;
    public String signtureData;
}
