/*
 * Declares an empty request type with no fields or methods.
 */
package com.midenix.pelrorel.model.request;

public class UserTermRequest {

}
