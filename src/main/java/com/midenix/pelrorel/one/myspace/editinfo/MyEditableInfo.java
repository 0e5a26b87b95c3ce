package com.midenix.pelrorel.one.myspace.editinfo;

/**
 * One row of the profile list: type 1 is a section title, 2 a row with a value; canEdit shows the
 * arrow that marks the row as editable.
 */
public class MyEditableInfo {
    public int type;
    public String title;
    public String value;
    public boolean canEdit = true;

    public MyEditableInfo(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }
}
