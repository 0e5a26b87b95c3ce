/*
 * Has no fields or methods, so its type is all it carries.
 */
package com.midenix.pelrorel.event;

public class NoReplyEvent {

}
