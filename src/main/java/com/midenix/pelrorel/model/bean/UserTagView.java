/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.midenix.pelrorel.model.bean;

import java.io.Serializable;

public class UserTagView implements Serializable {

}
