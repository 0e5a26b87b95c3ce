/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.midenix.pelrorel.model.bean;

public class GetRingletIndexBean {

}
