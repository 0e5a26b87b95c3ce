/*
 * Declares an empty request type that has no fields or methods.
 */
package com.midenix.pelrorel.model.request;

public class Step0Request {

}
