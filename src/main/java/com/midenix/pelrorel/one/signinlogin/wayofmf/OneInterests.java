package com.midenix.pelrorel.one.signinlogin.wayofmf;

import java.util.ArrayList;

/**
 * An interest offered at sign-up with the users recommended for it. isChecked is the local
 * selection and is not sent by the server.
 */
public class OneInterests {
    public int id;
    public String name;
    public ArrayList<OneRecommendUser> recommendUserList;
    public boolean isChecked;
}
