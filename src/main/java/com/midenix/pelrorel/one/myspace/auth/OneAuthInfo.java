package com.midenix.pelrorel.one.myspace.auth;

import java.util.List;

/**
 * Saved auto-greeting settings: type 1 greeting on, -1 off; typeSub 1 greet everybody, below 1
 * greet only users sharing one of the interest ids.
 */
public class OneAuthInfo {
    public int type;
    public int typeSub;
    public List<Integer> interests;
}
