/*
 * Declares no fields or methods and extends nothing but Object.
 */
package com.midenix.pelrorel.model.response;

public class VedioBean {

}
