/*
 * A province id paired with that province's cities, stored as id-name pairs.
 */
package com.midenix.pelrorel.one.signinlogin;

import com.midenix.pelrorel.model.IdNamePair;

import java.util.ArrayList;

public class OneCityList {
    public ArrayList<IdNamePair> cities;
    public String provinceId;
}
