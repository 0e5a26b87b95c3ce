/*
 * Mutable holder of a string id, a name and an int index, each with a plain getter and setter;
 * nothing ties the index to the other two fields.
 */
package com.midenix.pelrorel.model;

public class IdNamePair {
    private String id;
    private String name;
    private int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
