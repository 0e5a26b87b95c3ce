/*
 * The product list page's view: the payment callbacks plus the loaded product list.
 */
package com.midenix.pelrorel.one.payment;

public interface OnePaymentView extends OneSelectMethodPaymentView {

    void setProList(OnePaymentResponse onePayResponse);
}
